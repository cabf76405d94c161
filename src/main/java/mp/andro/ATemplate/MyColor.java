package mp.andro.ATemplate;

public class MyColor {
	/**
	 * The ARGB colour with its alpha byte replaced, e.g. (0xFFFFFF00, 128) gives 0x80FFFF00.
	 */
	public static int iSetAlpha(int color, int alpha)
	{
		return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
	}
}
