/*
 * Anchor for a sprite's draw position: either its centre or its top-left corner.
 */
package mp.andro.ATemplate;

public enum Origin
{
	CENTER, 
	LEFTTOP, 
}
