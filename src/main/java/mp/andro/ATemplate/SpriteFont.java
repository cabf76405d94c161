/*
 * Renders text in a bold system typeface or an asset typeface. All fonts share one 256x32 alpha
 * bitmap, its canvas, one GL texture and one paint, all created by the first Load or LoadCustom
 * call. Whether GetGL returned a context at that moment fixes the path for every font. With GL,
 * Draw rasterizes into the bitmap, uploads it and draws it as a quad; otherwise it draws straight
 * onto the device canvas.
 */
package mp.andro.ATemplate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

public class SpriteFont {

	private Typeface m_font;
	private int m_size;
	private static Bitmap m_bitmap = null;
	private static GL10 m_gl;
	private static int m_id;
	private boolean m_fixed = false;
	private static MyTexture m_tex = new MyTexture();
	static Canvas m_canvas = null;

	private static Paint m_paint = new Paint();
	public Origin origin = Origin.CENTER;

	static PointF pt_size = new PointF();
	static Rect pt_rect = new Rect();

	public static void CloseFont(SpriteFont fnt) {
		fnt.m_font = null;
	}

	public static SpriteFont Load(String tf, int size, boolean fixed) {

		if (m_bitmap == null) {
			m_gl = Core.renderDevice.GetGL();
			m_bitmap = Bitmap.createBitmap(256, 32, Bitmap.Config.ALPHA_8);
	
			if ( m_gl != null )
				m_canvas = new Canvas(m_bitmap);
			else
				m_canvas = Core.renderDevice.GetCanvas();

			m_id = Core.renderDevice.newTextureID(m_gl);

			m_tex.idres = -2;
			m_tex.id = m_id;
			m_tex.width = m_bitmap.getWidth();
			m_tex.height = m_bitmap.getHeight();

		}

		SpriteFont sp = new SpriteFont();

		sp.m_font = Typeface.create(tf, Typeface.BOLD);

		// Canvas fonts that are not fixed scale with the view, so size 24 at view scale 0.75
		// becomes 18. GL fonts keep the given size.
		if ( m_gl != null )
			sp.m_size = size;
		else {
			if ( fixed )
				sp.m_size = size;
			else
				sp.m_size = (int) (size * IRenderDevice.viewScaleY);
		}
		
		m_paint.setAntiAlias(true);
		sp.m_fixed = fixed;

		return sp;
	}
	
	
	public static SpriteFont LoadCustom(String tf, int size, boolean fixed) {

		if (m_bitmap == null) {
			m_gl = Core.renderDevice.GetGL();
			m_bitmap = Bitmap.createBitmap(256, 32, Bitmap.Config.ALPHA_8);
	
			if ( m_gl != null )
				m_canvas = new Canvas(m_bitmap);
			else
				m_canvas = Core.renderDevice.GetCanvas();

			m_id = Core.renderDevice.newTextureID(m_gl);

			m_tex.idres = -2;
			m_tex.id = m_id;
			m_tex.width = m_bitmap.getWidth();
			m_tex.height = m_bitmap.getHeight();

		}

		SpriteFont sp = new SpriteFont();

		sp.m_font = Typeface.createFromAsset(Core.cont.getAssets(), tf);


		if ( m_gl != null )
			sp.m_size = size;
		else {
			if ( fixed )
				sp.m_size = size;
			else
				sp.m_size = (int) (size * IRenderDevice.viewScaleY);
		}
		
		m_paint.setAntiAlias(true);
		sp.m_fixed = fixed;

		return sp;
	}

	
	/**
	 * Returns tight glyph bounds in the shared static PointF, which the next call overwrites.
	 */
	public PointF MeasureString(String s) {

		m_paint.setTypeface(m_font);
		m_paint.setTextSize(m_size);
		m_paint.getTextBounds(s, 0, s.length(), pt_rect);

		pt_size.x = pt_rect.width();
		pt_size.y = pt_rect.height();

		return pt_size;
	}

	public void Draw(float x, float y, int c, String s) {

		if (s.length() == 0)
			return;
		
		PointF size = MeasureString(s);
		
			m_paint.setXfermode(null);
			m_paint.setTypeface(m_font);
			m_paint.setTextSize(m_size);
			m_paint.setColor(c);
			m_paint.setTextAlign(Paint.Align.LEFT);

			if (m_gl != null) {
				// Placing the baseline at the measured height puts the text near the top of the
				// 32-pixel bitmap. Anything beyond 256x32 is cut off.
				m_canvas.drawText(s, 0, 0 + size.y, m_paint);

				m_gl.glBindTexture(GL10.GL_TEXTURE_2D, m_id);

				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, m_bitmap, 0);
				
				IRenderDevice.spriteBatch.Begin();
				// The bitmap keeps only alpha, so the text color comes from the tint c passed
				// here. The whole 256x32 quad is drawn.
				IRenderDevice.spriteBatch.DrawA(m_tex, x, y, m_tex.width,
						m_tex.height, c);
				IRenderDevice.spriteBatch.End();
				
				// Clears the shared bitmap after upload so the next string starts on a transparent
				// image.
				m_bitmap.eraseColor(0x0);
			}

			else {
				
				float vx = IRenderDevice.viewScaleX;
				float vy = IRenderDevice.viewScaleY;
				float tx = IRenderDevice.viewTransX;
				float ty = IRenderDevice.viewTransY;
				
				if (m_fixed) {
					vy = 1f;
					vx = vy;
					}
				

				// CENTER centers the text horizontally on x with the baseline at y. Otherwise y is
				// the text's top: y = 100, height 20, scale 1 and no offset put the baseline at
				// 120.
				m_paint.setTextAlign( (origin==Origin.CENTER)?Paint.Align.CENTER:Paint.Align.LEFT);

				if (m_canvas != null)
					m_canvas.drawText(s, tx+x*vx,  (origin==Origin.CENTER)?(ty+y*vy):( ty + (size.y + y) * vy), m_paint);
				else
					Core.renderDevice.GetCanvas().drawText(s, tx+x*vx,    (origin==Origin.CENTER)?(ty+y*vy):( ty + (size.y + y) * vy), m_paint);

			}

		    
		

	}
}
