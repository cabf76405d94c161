/*
 * Canvas-based game view, inflated from the main layout. The first size change records the device
 * size and then creates and loads the AGame and a font. onDraw draws the game while holding
 * ATemplate.mbBusy, which blocks the refresh handler, and Update steps the game; each counts its
 * own calls per second. onPause and onResume toggle a static pause flag that gates both, and they
 * pause or resume music and sounds.
 */
package mp.andro.ATemplate;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class AWindow_nogl extends View {

	public static final int READY = 1;
	public final int PAUSE = 2;
	private static int m_state = READY;
	private AGame m_game = null;
	/**
	 * Rate counters: U fields count updates and D fields count draws, each holding a rate, frames
	 * since the last sample and that sample's time.
	 */
	static float fpsU=0.0f;
	static long framesU = 0;
	static long otimeU =0;
	static float fpsD=0.0f;
	static long framesD = 0;
	static long otimeD =0;
	/**
	 * Duration of the most recent Update, in milliseconds.
	 */
	static long utime=0;
	static boolean pause = false;
	public void LoadGame(Bundle map) {

	}

	public Bundle saveGame() {
		return null;
	}
	
	public void setState(int state) {
		m_state = state;
	}

	public AWindow_nogl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(View.VISIBLE);
		setFocusable(true);
	}

	public AWindow_nogl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setVisibility(View.VISIBLE);
		setFocusable(true);
	}

	SpriteFont m_font=null;
	
	boolean initialized =false;
	@Override
	public void onSizeChanged(int width, int height, int oldw, int oldh) {
		super.onSizeChanged(width, height, oldw, oldh);
		IRenderDevice.CalcDeviceSize(width,height);
		
		// The game can only start once a size is known; the flag stops later resizes from creating
		// it again.
		if(!initialized)
		{
			Init();
			
			m_font = SpriteFont.Load("arial",16,true);
			initialized = true;
			
		}

	}
	
	public void Init() {
		pause=false;
		Debug.out("Init");
		m_game = new AGame();
		Debug.out("LoadContent");
		m_game.LoadContent();
		Debug.out("Initialize");
		m_game.Initialize();
		Debug.out("Timer");
	}

	/**
	 * Sounds and music are shut down before the game unloads; unlike onPause, these calls do not
	 * check Core.sounds or Core.musics for null.
	 */
	public void Destroy() {
		Core.sounds.Destroy();
		Core.musics.Destroy();
		m_game.UnloadContent();
	}
	
	///////////////////////////////////////////////////////
	public void onDraw(Canvas canvas) {
		// Because the draw is wrapped in try, an exception still reaches the line that clears this
		// flag.
		ATemplate.mbBusy=true;
		try {
			super.onDraw(canvas);
			if (m_game!=null && !pause)
				m_game.Draw(canvas);
		} catch (Exception e) {

			e.printStackTrace();
		}
		long time = System.currentTimeMillis();
		if(time-otimeD>1000)
		{
			// Example: 45 frames over 1500 ms gives 45 * (1000/1500) = 30 per second; on the first
			// call otimeD is 0, so the gap is huge and the rate is close to zero.
			fpsD = framesD * (1000f/(float)(time-otimeD));
			otimeD = time;
			framesD = 0;			
		}

		// SpriteFont keeps a reference to the most recent canvas.
		SpriteFont.m_canvas = canvas;
		
		framesD++;
		ATemplate.mbBusy=false;
	}

	public void Update() {
		long rtime = System.currentTimeMillis();
		try {
			// A paused state set by setState returns before the timing code, so utime and the
			// counters stay unchanged.
			if (m_state == PAUSE)
				return;
			
			if (m_game!=null && !pause)
			{
				m_game.Update();
			}
	

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		long time = System.currentTimeMillis();
		utime = time-rtime;
		if(time-otimeU>1000)
		{
			fpsU = framesU * (1000f/(float)(time-otimeU));
			otimeU = time;
			framesU = 0;			
		}
		framesU++;
		
	}



	public void onPause() {
		pause = true;
		
		if(Core.musics!=null)
			Core.musics.Pause();
		
		if(Core.sounds!=null)
			Core.sounds.Pause(); 
		
	}

	public void onResume() {
		pause = false;
		
		if(Core.musics!=null)
			Core.musics.Resume();
		
		if(Core.sounds!=null)
			Core.sounds.Resume(); 
		
	}


}
