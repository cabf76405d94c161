/*
 * Abstract render back end plus the static screen-fit state that the rest of the game reads.
 * CalcDeviceSize fits a fixed 800x480 virtual screen into the device with one uniform scale and
 * centres it, storing the scale, offset and view size in static fields. m_act and spriteBatch are
 * static and are filled by a subclass constructor, so the static resource helpers need a device to
 * be built first.
 */
package mp.andro.ATemplate;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.PointF;

import javax.microedition.khronos.opengles.GL10;

public abstract class IRenderDevice
{
	protected static Activity m_act;
	
	abstract public Canvas	GetCanvas();
	abstract public GL10	GetGL();
	
	public static ISpriteBatch spriteBatch = null;
	
	public static final float RES_WIDTH = 800,RES_HEIGHT = 480;
	
	public static float devWidth = 0;
	public static float devHeight = 0;

	public static float viewScaleX,viewScaleY;
	public static float viewTransX; 
	public static float viewTransY;
	public static float viewWidth = 0;
	public static float viewHeight = 0;
	
	abstract public void Init();
	

	public static int GetDrawableInt(String szDrawableName)
	{
		String packageName = m_act.getPackageName();
		return m_act.getResources().getIdentifier(szDrawableName, "drawable", packageName);
	}
	
	public static String GetResString(int idres)
	{
		return Core.cont.getResources().getString(idres);
	}

	/**
	 * Example for a 1280x720 landscape device: scale 720/480 = 1.5, view 1200x720, offsets (40,
	 * 0).
	 */
	public static void CalcDeviceSize(int width,int height)
	{
		devWidth = width; devHeight = height;
		if (width < height)
		{
			viewScaleX = width/RES_WIDTH;
			viewScaleY = width/RES_WIDTH;
		}
		else
		{
			viewScaleX = height/RES_HEIGHT;
			viewScaleY = height/RES_HEIGHT;
		}
		// View size is truncated to whole pixels before the offsets are derived from it.
		viewWidth = (int)(viewScaleX*RES_WIDTH);
		viewHeight = (int)(viewScaleY*RES_HEIGHT);
		viewTransX = (devWidth-viewWidth)/2; 
		viewTransY = (devHeight-viewHeight)/2;
	}
	public MyTexture	LoadTexture(int idres)		{ return LoadTexture(idres,true); }
	abstract public MyTexture	LoadTexture(int idres,boolean scale);
	abstract public int		newTextureID(GL10 mGL10);
	abstract public void	invalidate();
	abstract public int 	ReleaseTexture(MyTexture t);

	abstract public void	DrawBlack();
	
	abstract public PointF	toView(float _x,float _y);
}
