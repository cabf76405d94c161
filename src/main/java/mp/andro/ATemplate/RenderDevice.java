/*
 * Sets up a full-screen OpenGL ES surface for the activity and serves as its renderer. The GL
 * thread first calls onSurfaceCreated, which sets the base state, builds the sprite batch,
 * preloads drawables and then runs the subclass Init. It then calls onSurfaceChanged, which fits
 * the viewport and the 2D projection. The static GL handle and texture cache are shared by all
 * instances, and frames are drawn only when invalidate requests one.
 */
package mp.andro.ATemplate;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.view.SurfaceHolder;
import android.view.Window;
import android.view.WindowManager;

import mp.andro.AYami.R;

import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class RenderDevice extends IRenderDevice implements GLSurfaceView.Renderer {
	
	/**
	 * Texture cache shared by every instance, looked up by resource id in LoadTexture. A new GL
	 * context has none of its textures, so onSurfaceCreated empties it.
	 */
	static Vector<MyTexture> m_textures =new Vector<MyTexture>();
	private static GL10 m_gl = null;
	
	RenderDevice(Activity act) {

		m_act = act;
		m_gl=null;
		
		// Window features must be requested before the setContentView call at the end of the
		// constructor, or Android throws.
		act.requestWindowFeature(Window.FEATURE_NO_TITLE);
		act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Create an OpenGL view.
		view = new GLSurfaceView(act);
		view.setRenderer(this);
		view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		// Each setType that throws falls back to the next surface type.
		try{
			view.getHolder().setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
		}
		catch(Exception e)
		{
			try{
				view.getHolder().setType(SurfaceHolder.SURFACE_TYPE_GPU);
			}
			catch(Exception e2)
			{
				view.getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
			}
			
		}
		act.setContentView(view);

	}
	
	public abstract void Init();

	GLSurfaceView view;

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		m_gl=gl;

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glClearColor(0, 0, 0, 1);
		gl.glShadeModel(GL10.GL_FLAT);


		gl.glClearDepthf(1);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		gl.glDisable(GL10.GL_DITHER);
		
		gl.glActiveTexture(GL10.GL_TEXTURE0);

		
		spriteBatch = new SpriteBatch(m_gl);
		
		m_textures.clear();
		// preload every drawable resource until the first missing id
		for(int i=R.drawable.arrow;i<0x7F020100;i++)
			try{
				Drawable dr=m_act.getResources().getDrawable(i);
				if(dr!=null)
					LoadTexture(i);
			}
			catch(Resources.NotFoundException e)
			{
				// A drawable that resolves to null is skipped without stopping the scan.
				break;
			}

		// Runs last, so Init sees the sprite batch and the preloaded textures.
		Init();
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {

		m_gl=gl;

		devWidth=width;
		devHeight=height;
		
		// Fits a 480x800 portrait design to the short side and never scales up. 360x640 gives
		// scale 0.75 and a 360x600 viewport. 1080x1920 clamps 2.25 to 1, giving 480x800. Landscape
		// 1280x720 gives 0.9 and a 432x720 viewport.
		if(width<height)
			viewScaleY=viewScaleX=width/480f;
		else
			viewScaleX=viewScaleY=height/800f;
		
		viewScaleX = Math.min(1, viewScaleX);
		viewScaleY = Math.min(1, viewScaleY);

		int h =  (int)(800f*viewScaleY);
		int w =  (int)(480f*viewScaleX);

		gl.glViewport(0, 0, w, h);

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();

		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_STENCIL_TEST);
		gl.glDisable(GL10.GL_LIGHTING);

		// One unit per viewport pixel, with the origin at the bottom-left and y growing upward.
		GLU.gluOrtho2D(gl, 0, w, 0, h);
		
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		
	}

	public void DrawBlack()
	{
		
	}
	
    public int ReleaseTexture(MyTexture t)
    {
        return 0;
    }

	
	
	public void invalidate()
	{
		if(view!=null)
			view.requestRender();
	}
	

	public Canvas GetCanvas() {
		return null;
	}

	
	/**
	 * Returns 0, after logging the GL error, when no texture name is generated.
	 */
	public int newTextureID(GL10 gl)
	{
		int[] temp = new int[1];
		gl.glGenTextures(1, temp, 0);
		if (temp[0] == 0) {
			Debug.out(gl.glGetError());
		}
		return temp[0];

	}
	
	/**
	 * Searches the cache linearly by idres. On a miss it decodes the resource at native size
	 * (inScaled off), uploads it with linear filtering and edge clamping, and caches it. For idres
	 * -1 the result is an empty MyTexture with no GL name. If decoding fails, a GL name is
	 * allocated but nothing is cached.
	 */
	public MyTexture LoadTexture(int idres,boolean scale)
	{
		MyTexture tex;
		
		for(int i=0;i<m_textures.size();i++)
			if(m_textures.get(i).idres==idres)
				return m_textures.get(i);
		
		tex=new MyTexture();
		
		if(idres!=-1)
		{
		
		int id=newTextureID(m_gl);
		tex.id=id;
		tex.idres=idres;
				
		// Load the bitmap into a Bitmap object

		Matrix matrixMirrorY = new Matrix();
        matrixMirrorY.postScale(1,-1);


        BitmapFactory.Options opts=new BitmapFactory.Options();
        opts.inScaled=false;

		Bitmap temp = BitmapFactory.decodeResource(m_act.getResources(), idres,opts );

		if (temp != null) {

			tex.width = temp.getWidth();
			tex.height = temp.getHeight();
			m_gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
			m_gl.glTexParameterf(GL10.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			m_gl.glTexParameterf(GL10.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			m_gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
					GL10.GL_CLAMP_TO_EDGE);
			m_gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
					GL10.GL_CLAMP_TO_EDGE);

			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, temp, 0);

			temp.recycle();
			
			m_textures.add(tex);
			}
		}
		return tex;
	}

	
	static PointF toView=new PointF();
	
	@Override
	public PointF toView(float _x, float _y) {
		
		// Flips y against the device height, divides by the view scale and swaps the axes. With
		// height 800 and scale 1, touch (100, 300) returns (500, 100). Every call returns the same
		// PointF.
		float y=RenderDevice.devHeight-_y;
		float x=_x/viewScaleX;
		y/=viewScaleY;
		toView.set(y,x);
		return toView;
	}

	/**
	 * Null until the GL thread has called onSurfaceCreated.
	 */
	public GL10 GetGL() {
		return m_gl;
	}


}
