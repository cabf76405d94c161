/*
 * Abstract sprite-drawing interface, shared through IRenderDevice.spriteBatch. It offers Begin/End
 * calls, UV, tint and texture transforms with matching Reset calls, and a chain of Draw overloads
 * in which each adds one parameter to the one before.
 */
package mp.andro.ATemplate;

import android.graphics.Canvas;

public abstract class ISpriteBatch
{
	/**
	 * Angle constants for the radian arguments: pi, 2pi and pi/2.
	 */
	public static final float	XPI 	= (float) Math.PI;
	public static final float	X2PI	= 2*XPI;
	public static final float	XPI2	= XPI/2;
	
	public abstract void Begin();
	/**
	 * Blend-mode constants, passed as the int mode that Begin(int) takes.
	 */
	public static final int BM_ADDITIVE	= 0;
	public static final int BM_ALPHABLEND	= 1;
	public abstract void Begin(int mode);

	public abstract void SetCanvas(Canvas canvas);
	public abstract void Colorize(int color);
	
	abstract public void SetUV(float minx, float miny, float maxx, float maxy);
	abstract public void ResetUV();
	abstract public void TransformTexture(float rot,float aspect);
	abstract public void ResetColorize();
	
	abstract public void DrawA(MyTexture tex,float x,float y,float sx,float sy,int mode);

	// minimal
	public abstract void Draw(MyTexture tex, float x, float  y);
	// with size
	public abstract void Draw(MyTexture tex, float x, float  y, float w, float h);
	// with mode
	public abstract void Draw(MyTexture tex, float x, float  y, float w, float h, int mode);
	// with radian
	public abstract void Draw(MyTexture tex, float x, float  y, float w, float h, int mode, float radian);
	// set origin
	public abstract void Draw(MyTexture tex, float x, float  y, float w, float h, int mode, float radian, Origin orig);
	// aspect
	public abstract void Draw(MyTexture tex, float x, float  y, float w, float h, int mode, float radian, Origin orig, float aspectW, float aspectH);
	// blendtype
	public abstract void Draw(MyTexture tex, float x, float  y, float w, float h, int mode, float radian, Origin orig, float aspectW, float aspectH, int blendtype);
	/**
	 * A Draw variant that takes a colour in place of size and transform.
	 */
	public abstract void Draw(MyTexture tex, float x, float y, int color);
	
	abstract public void End();
}
