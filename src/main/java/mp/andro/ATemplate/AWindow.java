/*
 * OpenGL render device that owns an AGame: Init creates the game and loads and initializes it,
 * onDrawFrame clears the color buffer and draws the game when a render device and sprite batch
 * exist, and Update steps the game unless paused. Core.Init creates this class only when its
 * opengl flag is true.
 */
package mp.andro.ATemplate;

import android.app.Activity;
import android.os.Bundle;

import javax.microedition.khronos.opengles.GL10;

public class AWindow extends RenderDevice {

	public static final int READY = 1;
	public final int PAUSE = 2;
	/**
	 * Static, so a pause or resume on any instance applies to all of them.
	 */
	private static int m_state = READY;
	private AGame m_game = null;

	public void LoadGame(Bundle map) {

	}

	public Bundle saveGame() {
		return null;
	}
	
	public void setState(int state) {
		m_state = state;
	}

	boolean drawing = false;

	AWindow(Activity act) {

		super(act);		
	}

	public void Init() {
		
		Debug.out("Init");
		m_game = new AGame();
		Debug.out("LoadContent");
		m_game.LoadContent();
		Debug.out("Initialize");
		m_game.Initialize();
		Debug.out("Timer");
	}

	public void Destroy() {
		m_game.UnloadContent();
	}
	
	///////////////////////////////////////////////////////
	public void onDrawFrame(GL10 gl) {
		// True only while a frame is being drawn.
		drawing = true;

		
		try {
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			gl.glLoadIdentity();
			if (Core.renderDevice != null &&  IRenderDevice.spriteBatch!=null)
				m_game.Draw();
			gl.glFlush();
		} catch (Exception e) {

			e.printStackTrace();
		}

		
		drawing = false;
	}

	public void Update() {

		try {
			if (m_state != PAUSE && m_game!=null) {
				m_game.Update();
			}
	

		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	@Override
	public void invalidate() {

		super.invalidate();
	}

	public void onPause() {


		m_state = PAUSE;
	}

	public void onResume() {

		m_state = READY;
	}


}
