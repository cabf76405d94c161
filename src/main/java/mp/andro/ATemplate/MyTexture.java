package mp.andro.ATemplate;

import android.graphics.Bitmap;

/**
 * A loaded image: its GL id (-1 on the canvas back end), the resource it came from, its logical
 * size, the bitmap, how often it was halved (scaled) and whether it ignores the view scale (fixed).
 */
public class MyTexture {
	public int id;
	public int idres;
	public int width;
	public int height;
	public Bitmap bmp;
	public int scaled = 0;
	public boolean fixed = false;
}
