/*
 * On-screen touch controls plus D-pad key tracking, read by the game through public boolean flags.
 * When visible, a virtual stick sits bottom-left and one action button bottom-right; their centres
 * are recomputed by Draw from the device size, so Draw must have run before touches hit-test
 * sensibly. When hidden, any touch anywhere acts as the action button. Lifting the finger or
 * releasing D-pad centre turns a held state into one-shot Pressed/Up flags, which stay set until
 * Release clears them.
 */
package mp.andro.ATemplate;

import android.view.KeyEvent;
import android.view.MotionEvent;

public class Keyboard
{
	int m_rad = 30;
	int m_radsq = m_rad*m_rad;
	int m_radl = 30;
	/**
	 * The stick's hit radius squared is 1600 (40 px), wider than its 30 px drawn circle, so the
	 * stick still reads a touch just outside its ring.
	 */
	int m_radlsq = 1600;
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
	
	float m_a1x,m_a1y,m_a2x,m_a2y,m_lx,m_ly;

	
	/**
	 * Uses raw event coordinates with no view offset or scale, and is always false while hidden.
	 */
	boolean inKey(MotionEvent event,float bx,float by)
	{
		float x = event.getX(); 
		float y = event.getY();
		float rsqL = (x-bx)*(x-bx) + (y-by)*(y-by);
		return rsqL - m_radsq < 0 && visible;
	}

	boolean inKeyL(MotionEvent event,float bx,float by)
	{
		float x = event.getX(); 
		float y = event.getY();
		float rsqL = (x-bx)*(x-bx) + (y-by)*(y-by);
		return rsqL - m_radlsq < 0 && visible;
	}
	
	
	public boolean onTouch(MotionEvent event) 
	{
		int act = event.getAction();
		
		// Hidden: the whole screen is the action button, and ActionX/Y keep the raw touch point.
		if (!visible && (act == MotionEvent.ACTION_DOWN || act == MotionEvent.ACTION_MOVE))
		{
			keyAction1TDown = true;
			ActionX = event.getX();ActionY = event.getY();
			ActionXL = m_lx;ActionYL = m_ly;
		}

		if (visible && (act == MotionEvent.ACTION_DOWN || act == MotionEvent.ACTION_MOVE))
		{
			ActionXL = event.getX();ActionYL = event.getY();

			// The button counts as held only while the finger is inside it; sliding out releases
			// it without a press.
			if (inKey(event,m_a1x,m_a1y))
			{
				keyAction1TDown = true;
			}
			else
				keyAction1TDown = false;
			
			
			ActionDirX = 0;ActionDirY = 0;
			
			// Inside the stick, ActionDir becomes a unit vector (zero on the centre itself).
			// Outside it, ActionDir stays zero and the knob snaps back to the centre.
			if (inKeyL(event,m_lx,m_ly))
			{
				// normalized direction from the stick center to the touch point
				ActionDirX = ActionXL - m_lx;
				ActionDirY = ActionYL - m_ly;
				// Example: a touch 3 px right of and 4 px below the centre gives length 5 and
				// direction (0.6, 0.8).
				float m = ActionDirX*ActionDirX + ActionDirY*ActionDirY;
				m = (float) Math.sqrt(m);
				if (m > 0)
				{
					ActionDirX/=m;
					ActionDirY/=m;
				}
			}
			else
			{
				ActionXL = m_lx;ActionYL = m_ly;
			}

		}
			// Only ACTION_UP turns a held touch into the one-shot flags; secondary-finger
			// ACTION_POINTER_* actions match none of these branches.
			if (act == MotionEvent.ACTION_UP)
			{
				if (keyAction1TDown)
				{
					keyAction1TPressed = true;
					keyAction1TUp = true;
				}
				
				keyAction1TDown = false;
				keyLeftTPressed = false;keyRightTPressed = false;keyUpTPressed = false;keyDownTPressed = false;
				
				ActionDirX = 0;ActionDirY = 0;
				ActionXL = m_lx;ActionYL = m_ly;
			}
		
		return true;
	}
	
	/**
	 * Recomputes the control centres on every call; the later assignment places the action button
	 * at the bottom-right corner position.
	 */
	void Draw()
	{
		m_lx = m_radl;
		m_ly = IRenderDevice.devHeight - m_radl;
		m_a2x = IRenderDevice.devWidth - m_rad;
		m_a2y = IRenderDevice.devHeight - m_rad;
		m_a1x = m_a2x - 2*m_rad;
		m_a1y = m_a2y;

		m_a1x = m_a2x;
		m_a1y = m_a2y;
		
		if (visible)
		{
	        // ARGB colour with low alpha, so the controls are drawn as faint green circles.
	        SpriteBatchCanvas.mPaint.setColor(0x2000FF00);
	        SpriteBatchCanvas.m_canvas.drawCircle(m_lx,m_ly,m_radl,SpriteBatchCanvas.mPaint);
	        SpriteBatchCanvas.m_canvas.drawCircle(ActionXL,ActionYL,m_radl/2,SpriteBatchCanvas.mPaint);
	        SpriteBatchCanvas.m_canvas.drawCircle(m_a1x,m_a1y,m_rad,SpriteBatchCanvas.mPaint);
		}
	}
	
	/**
	 * Clears only the one-shot flags; held flags stay as input left them.
	 */
	public void Release()
	{
		keyAction1Pressed=false;
		keyAction1Up=false;
		keyAction1TPressed=false;
		keyAction1TUp=false;
	}
	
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
		
		// Returning false leaves the key event unconsumed for other handlers.
		return false;
	}
	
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

		// A press is reported only if the matching key-down was seen.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && keyAction1Down)
		{
			keyAction1Pressed=true;
			keyAction1Up = true;
			keyAction1Down = false;
		}
		return false;
		
	}

}
