/*
 * Draws sprites onto an android.graphics.Canvas for the software render device. The canvas and
 * paint are static, so every instance and SetCanvas share one target. Blend mode, tint filter and
 * UV rectangle stay set between calls until Begin, ResetColorize or ResetUV change them. Each Draw
 * builds a matrix from view scale, view offset, rotation, scale and pivot, draws the UV
 * sub-rectangle of the texture's bitmap, then restores the identity matrix. Begin must run before
 * a null texture is drawn, because it loads m_one, which is drawn in place of null.
 */
package mp.andro.ATemplate;

import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;

import mp.andro.AYami.R;

public class SpriteBatchCanvas extends ISpriteBatch {
	
	
	MyTexture m_one;
	
	public static final float _180iXPI=180f/XPI;
	public static final float iXPI=1f/XPI;
	/**
	 * Converts radians to degrees using the precomputed factor 180/XPI.
	 */
	static final float toDeg(float x)
	{
		return _180iXPI*x;
	}
	
	
	/**
	 * Indexed by position; Begin uses only index 13.
	 */
	static private final Xfermode[] sModes = {
        new PorterDuffXfermode(PorterDuff.Mode.CLEAR),
        new PorterDuffXfermode(PorterDuff.Mode.SRC),
        new PorterDuffXfermode(PorterDuff.Mode.DST),
        new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER),
        new PorterDuffXfermode(PorterDuff.Mode.DST_OVER),
        new PorterDuffXfermode(PorterDuff.Mode.SRC_IN),
        new PorterDuffXfermode(PorterDuff.Mode.DST_IN),
        new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT),
        new PorterDuffXfermode(PorterDuff.Mode.DST_OUT),
        new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP),
        new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP),
        new PorterDuffXfermode(PorterDuff.Mode.XOR),
        new PorterDuffXfermode(PorterDuff.Mode.DARKEN),
        new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN),
        new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY),
        new PorterDuffXfermode(PorterDuff.Mode.SCREEN)
    };
	
	
	
	
	
	public static Canvas m_canvas=null;
	public static Paint mPaint=new Paint();
	
	/**
	 * Never modified, so it stays the identity matrix that is restored after each draw.
	 */
	Matrix matrixOne=new Matrix();
	Matrix matrix=new Matrix();

	float div255 = 1f / 255f;

	/**
	 * Normalized source rectangle applied to every Draw; 0 to 1 covers the whole texture.
	 */
	float m_u0=0,m_v0=0,m_u1=1,m_v1=1;
	
	Rect rcs=new Rect();
	RectF rcd=new RectF();
	
	public SpriteBatchCanvas(Canvas c)
	{
		m_canvas=c;
	}
	
	public void SetCanvas(Canvas _canvas)
	{
		m_canvas=_canvas;
	}
	
	@Override
	public void Begin() {
		Begin(BM_ALPHABLEND);
		
		if(m_one==null)
			m_one=Core.renderDevice.LoadTexture(R.drawable.one);
		
	}

	@Override
	public void Begin(int _blend) {
		// Any value other than BM_ALPHABLEND selects LIGHTEN.
		if(_blend==BM_ALPHABLEND)
			mPaint.setXfermode(null);
		else
			mPaint.setXfermode(sModes[13]); // LIGHTEN
	}

	@Override
	public void TransformTexture(float _x, float _y) {
	}

	@Override
	public void ResetUV() {
		m_u0=0;
		m_u1=1;
		m_v0=0;
		m_v1=1;
	}
	
	@Override
	public void SetUV(float u0, float v0, float u1, float v1) {
		m_u0=u0;
		m_u1=u1;
		m_v0=v0;
		m_v1=v1;
	}
	
	
	@Override
	public void DrawA(MyTexture t, float x, float y, float width, float height,
			int color) {
		
	}
	
	@Override
	public void ResetColorize()
	{
		mPaint.setColorFilter(null);
	}

	
	@Override
	public void Colorize(int col)
	{
		// -1 is opaque white (0xFFFFFFFF), which would give the identity filter, so the method
		// returns early and keeps any current filter.
		if(col==-1)
			return;
		float r = ((col >> 16) & 255)/255f;
		float b = ((col ) & 255)/255f;
		float g = ((col >> 8) & 255)/255f;
		// Scales red, green and blue by the color's channels and keeps alpha unchanged. For
		// 0xFF8080FF, red and green become 128/255 and blue stays unchanged. The color's alpha
		// byte is ignored.
		float colorMatrix[] = {
				r,0, 0, 0, 0, 
			0, g, 0, 0, 0, 
			0, 0, b, 0, 0, 
			0, 0, 0, 1, 0};
		mPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
	}
	
	public void Draw(MyTexture tex, float x, float y, float width, float height,
			int color, float rotation, Origin origin, float scX, float scY,
			int spriteFlip) {
		
		MyTexture t=(tex==null)?m_one:tex;
		
		float tViewScaleX=IRenderDevice.viewScaleX;
		float tViewScaleY=IRenderDevice.viewScaleY;
		float tViewTransX=IRenderDevice.viewTransX;
		float tViewTransY=IRenderDevice.viewTransY;
		
		// для "фиксельных" спрайтов у нас viewScale всегда 1
		if(t.fixed)
		{
			tViewScaleY=tViewScaleX=1;
		}
		
			// Builds the source rect in texture pixels from the UVs. For width 64 with u0 0.5 and
			// u1 1, it spans 32 to 64, the destination rect spans 0 to 32, and sx = width/32.
			rcs.left=(int)(m_u0*t.width);
			rcs.top=(int)(m_v0*t.height);
			rcs.right=(int)(m_u1*t.width);
			rcs.bottom=(int)(m_v1*t.height);
						
			rcd.left=0;
			rcd.top=0;
			rcd.right=rcs.right-rcs.left;
			rcd.bottom=rcs.bottom-rcs.top;
			
			float cy=0.5f*rcd.bottom;
			float cx=0.5f*rcd.right;
			
		    float sx=width/rcd.right;
		    float sy=height/rcd.bottom;
		    
			// The pivot is in destination-rect pixels: CENTER uses the middle and LEFTTOP the
			// corner.
			if (origin == Origin.LEFTTOP){
				cx=0;
				cy=0;
			}


			if (spriteFlip != SpriteFlip.SF_NONE) {
				if (spriteFlip == SpriteFlip.SF_HORIZONTAL)
					sx *= -1;
				else if (spriteFlip == SpriteFlip.SF_VERTICAL)
					sy *= -1;
				else {
					sy *= -1;
					sx *= -1;
				}
			}
		
		// The pre* calls apply the last one first. Points move by minus the pivot, are scaled, are
		// rotated, then go to the scaled and offset position, so the pivot lands at (x, y) in view
		// space.
		matrix.reset();
		matrix.preTranslate(x*tViewScaleX + tViewTransX, y*tViewScaleY + tViewTransY);
		
		if(rotation!=0)
		matrix.preRotate(toDeg(rotation));
		
		matrix.preScale(sx*scX*tViewScaleX, sy*scY*tViewScaleY);
		matrix.preTranslate(-cx, -cy);
		
		// The canvas keeps this matrix until the identity is set back after drawing.
		m_canvas.setMatrix(matrix);
		mPaint.setColor(color);

		// scaled textures keep a downsampled bitmap, shift the source rect accordingly
		if(t.scaled!=0)
		{
			// Runs after rcd is set, so the drawn size still follows full-size coordinates. With
			// scaled 1, the span 32 to 64 becomes 16 to 32.
			rcs.left>>=t.scaled;
			rcs.right>>=t.scaled;
			rcs.top>>=t.scaled;
			rcs.bottom>>=t.scaled;
		}
		
		m_canvas.drawBitmap(t.bmp, rcs, rcd,mPaint);
		
		m_canvas.setMatrix(matrixOne);
		
	}

	public void Draw(MyTexture t, float x, float y, float width, float height,
			int color, float rotation, Origin origin, float scX, float scY){
		Draw(t, x, y, width, height, color, rotation, origin, scX, scY, SpriteFlip.SF_NONE);
		}

	public void Draw(MyTexture t, float x, float y, float width, float height,
			int color, float rotation, Origin origin){
		Draw(t, x, y, width, height, color, rotation, origin,1,1);}

	public void Draw(MyTexture t, float x, float y, float width, float height,
			int color, float rotation){ Draw(t, x, y, width, height, color, rotation, Origin.LEFTTOP,1,1);}

	public void Draw(MyTexture t, float x, float y, float width, float height,
			int color){ Draw(t, x, y, width, height, color, 0, Origin.LEFTTOP,1,1);}

	public void Draw(MyTexture t, float x, float y, float width, float height){Draw(t, x, y, width, height, -1, 0, Origin.LEFTTOP,1,1);}

	/**
	 * Reads t's size, so t must not be null here, even though the full Draw accepts null.
	 */
	public void Draw(MyTexture t, float x, float y){Draw(t, x, y, t.width, t.height);}
	public void Draw(MyTexture t, float x, float y, int color){Draw(t, x, y, t.width, t.height, color, 0, Origin.LEFTTOP,1,1);}

	
	
	@Override
	public void End() {
	}

}
