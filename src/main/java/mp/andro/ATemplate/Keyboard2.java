/*
 * Touch and key input tracker with two on-screen arrow buttons, left and right, along the bottom
 * of the screen. Draw recomputes the button centres and draws one shared arrow texture, mirrored
 * for the left button. onTouch hit-tests against those centres, so the positions are zero until
 * Draw has run. Touch and D-pad input write the same left/right flags, and the one-shot action
 * flags stay set until Release clears them.
 */
package mp.andro.ATemplate;

import android.view.KeyEvent;
import android.view.MotionEvent;

import mp.andro.AYami.R;

public class Keyboard2
{
	/**
	 * Field initializers, including the texture load further down, run before this body, so tex is
	 * already set here; it is loaded unscaled.
	 */
	public Keyboard2()
	{
		tex.fixed = true;
	}
	
	/**
	 * Hit radius 32 px, squared 1024.
	 */
	int m_rad = 32;
	int m_radsq = m_rad*m_rad;
	public boolean visible = false;

	public boolean keyUpPressed=false;
	public boolean keyDownPressed=false;
	public boolean keyLeftPressed=false;
	public boolean keyRightPressed=false;
	
	public boolean keyLeftTPressed=false;
	public boolean keyRightTPressed=false;
	public boolean keyUpTPressed=false;
	public boolean keyDownTPressed=false;
	
	public boolean keyAction1Down=false; 
	public boolean keyAction1Up=false; 
	public boolean keyAction1Pressed=false;
	public boolean keyAction1TDown=false; 
	public boolean keyAction1TUp=false; 
	public boolean keyAction1TPressed=false; 
	
	public boolean keyAction2Down=false; 

	public float ActionX=0,ActionY=0;
	private float ActionXL=0,ActionYL=0;		
	public float ActionDirX=0,ActionDirY=0;
	
	float m_lx,m_ly,m_rx,m_ry;
	
	/**
	 * Shifts the touch by the view offset only, not the scale, so button centres are in offset
	 * pixels: with viewTransX 40, a touch at x=72 becomes 32, the left button's x.
	 */
	boolean inKey(MotionEvent event,float bx,float by)
	{
		float x = event.getX()-IRenderDevice.viewTransX; 
		float y = event.getY()-IRenderDevice.viewTransY;
		float rsqL = (x-bx)*(x-bx) + (y-by)*(y-by);
		return rsqL - m_radsq < 0 && visible;
	}


	public boolean onTouch(MotionEvent event) 
	{
		int act = event.getAction();
		
		// Hidden: any touch acts as the action button.
		if ((act == MotionEvent.ACTION_DOWN || act == MotionEvent.ACTION_MOVE))
		{
			if (!visible)
			{
				keyAction1TDown = true;
				ActionX = event.getX();ActionY = event.getY();
				ActionXL = m_lx;ActionYL = m_ly;
			}
		}
		
		// Each arrow flag follows whether this touch lies within 32 px of that arrow's centre,
		// checked independently.
		if (visible && (act == MotionEvent.ACTION_DOWN || act == MotionEvent.ACTION_MOVE))
		{
			ActionXL = event.getX();ActionYL = event.getY();

			if (inKey(event,m_lx,m_ly))
			{
				keyLeftPressed = true;
			}
			else
			{
				keyLeftPressed = false;
			}

			if (inKey(event,m_rx,m_ry))
			{
				keyRightPressed = true;
			}	
			else
			{
				keyRightPressed = false;
			}	
			
			// There is no stick here, so the direction stays zero.
			ActionDirX = 0;ActionDirY = 0;
			ActionXL = m_lx;ActionYL = m_ly;
			
		}
			if (act == MotionEvent.ACTION_UP)
			{
				if (keyAction1TDown)
				{
					keyAction1TPressed = true;
					keyAction1TUp = true;
				}
				
				keyAction1TDown = false;

				// This also clears a left or right held through the D-pad, since both inputs share
				// these fields.
				keyLeftPressed=false;
				keyRightPressed=false;

				keyLeftTPressed = false;keyRightTPressed = false;keyUpTPressed = false;keyDownTPressed = false;
				ActionDirX = 0;ActionDirY = 0;
				ActionXL = m_lx;ActionYL = m_ly;
			}
		
		return true;
	}
	
	void Draw()
	{
		m_lx = m_rad;
		m_ly = IRenderDevice.devHeight - m_rad;
		m_rx = IRenderDevice.viewWidth - m_rad;
		m_ry = IRenderDevice.devHeight - m_rad;
		if (visible)
		{
			// left arrow is the same texture mirrored horizontally
			IRenderDevice.spriteBatch.Draw(tex,m_lx,m_ly,tex.width,tex.height,-1,0,Origin.CENTER,-1,1);
			// Aspect (1,1) draws the arrow unmirrored.
			IRenderDevice.spriteBatch.Draw(tex,m_rx,m_ry,tex.width,tex.height,-1,0,Origin.CENTER,1,1);
		}
	}
	
	public void Release()
	{
		keyAction1Pressed=false;
		keyAction1Up=false;
		keyAction1TPressed=false;
		keyAction1TUp=false;
	}
	
	public boolean keyMenuPressed =false;
	public boolean keyHomePressed=false;
	public boolean keyAsterix =false;
	
	public boolean onKeyDown(int keyCode, KeyEvent msg) 
	{
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
		{
			keyRightPressed = true;
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
		{
			keyLeftPressed = true;
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
		{
			keyUpPressed = true;
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
		{
			keyDownPressed = true;
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
		{
			keyAction1Down = true;
		}
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			keyMenuPressed = true;
		}
		// The search key drives keyAsterix.
		if (keyCode == KeyEvent.KEYCODE_SEARCH)
		{
			keyAsterix = true;
		}
		
		return false;
	}
	
	/**
	 * Loaded when the object is built, so Core.renderDevice must exist by then; scale false skips
	 * RenderCanvas's small-screen halving.
	 */
	MyTexture tex = Core.renderDevice.LoadTexture(R.drawable.arrow, false);
	
	public boolean onKeyUp (int keyCode, KeyEvent msg) 
	{
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
		{
			keyRightPressed = false;
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
		{
			keyLeftPressed = false;
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
		{
			keyUpPressed = false;
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
		{
			keyDownPressed = false;
		}
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			keyMenuPressed = false;
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && keyAction1Down)
		{
			keyAction1Pressed=true;
			keyAction1Up = true;
			keyAction1Down = false;
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
		{
			keyHomePressed = false;
		}
		if (keyCode == KeyEvent.KEYCODE_SEARCH)
		{
			keyAsterix = false;
		}
		
		return false;
		
	}

}
