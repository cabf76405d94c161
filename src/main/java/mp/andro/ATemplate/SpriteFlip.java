/*
 * Flip mode values accepted by the spriteFlip argument of Draw.
 */
package mp.andro.ATemplate;

public class SpriteFlip {
	public static final int SF_NONE=0;
	public static final int SF_HORIZONTAL=1;
	public static final int SF_VERTICAL=2;
	public static final int SF_HORIZONTALVERTICAL=3;
}
