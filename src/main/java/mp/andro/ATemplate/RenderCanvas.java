/*
 * Canvas-backed render device. Textures are Android Bitmaps cached by resource id in a static
 * list, the GL entry points are stubs, and drawing goes through a SpriteBatchCanvas that the
 * constructor installs as the shared batch.
 */
package mp.andro.ATemplate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class RenderCanvas extends IRenderDevice
{
	
	public RenderCanvas(Activity act)
	{
		m_act = act;
		spriteBatch = new SpriteBatchCanvas(null);
	}
	
	static Vector<MyTexture> m_textures = new Vector<MyTexture>(); 

	@Override
	public void Init() {
	}

	@Override
	public MyTexture LoadTexture(int idres,boolean scale)
	{
		// A cache hit returns the stored texture whatever scale is asked, so the first load
		// decides whether it is halved.
		for (int i = 0; i < m_textures.size(); i++)
		{
			if (m_textures.get(i).idres == idres)
			{
				return m_textures.get(i); 
			}
		}
		
		MyTexture tex = new MyTexture();
		tex.id = -1;
		tex.idres = idres;
		
        Matrix matrix = new Matrix();
        matrix.postScale(0.5f,0.5f);

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Decodes at the resource's own pixel size, without density scaling.
        opt.inScaled =  false;
        
    	try
		{
    		Bitmap temp = BitmapFactory.decodeResource(m_act.getResources(), idres,opt);
    		// width and height keep the unhalved size even when the bitmap is halved below.
    		tex.width = temp.getWidth();tex.height = temp.getHeight();
    		
    		// on small screens halve the bitmap to save memory
    		if (IRenderDevice.viewScaleX < 0.8 && tex.width > 4 && scale)
    		{
    			Bitmap bmp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);
    			temp.recycle();
    			temp = bmp;
    			tex.scaled = 1;
    		}

    		tex.bmp = temp;
    		
		}
		catch (Exception e) 
		{
			// A failed decode is still cached, with no bitmap.
			e.printStackTrace();
		}
    	
    	m_textures.add(tex);
		return tex;
	}

	/**
	 * toView returns this one shared point, overwritten on each call. Example: offset (40,0),
	 * scale 1.5 and touch (640,360) give (400,240).
	 */
	static PointF toView = new PointF(); 
	
	@Override
	public PointF toView(float _x, float _y) 
	{
		float y = _y-viewTransY;
		float x = _x-viewTransX;
		x/=viewScaleX; 
		y/=viewScaleY; 
		toView.set(x,y);
		return toView;
	}

	@Override
	public void invalidate() {}

	@Override
	public Canvas GetCanvas()
	{
		return SpriteBatchCanvas.m_canvas;
	}

	@Override
	public GL10 GetGL() { return null; }
	@Override
	public int newTextureID(GL10 mGL10) { return -1; }

	@Override
	public void DrawBlack() { }

	/**
	 * Removes tex only after finding an entry with its resource id, drops its bitmap reference and
	 * always returns 0.
	 */
	@Override
	public int ReleaseTexture(MyTexture tex)
	{
		for (int i = 0; i < m_textures.size(); i++)
		{
			if (m_textures.get(i).idres == tex.idres)
			{
				m_textures.remove(tex);
				break;
			}
		}
		tex.bmp = null;
		return 0;
	}

}
