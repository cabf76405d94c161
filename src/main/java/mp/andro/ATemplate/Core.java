/*
 * Global static state shared by the game. ATemplate passes itself to Init, which creates the GUI
 * root, user profile, sound and music managers, render device and input handler; other classes
 * then read these fields directly. The fields are null until Init runs, and the refresh handler
 * rewrites elapsedTime on every frame.
 */
package mp.andro.ATemplate;

import android.content.Context;
import android.os.Vibrator;

import java.util.Random;

import mp.andro.Crushman.UserProfile;
import mp.andro.gui.GuiRoot;

public class Core {

	static public boolean demo = false; //demo
	static public boolean testing = false;
	static public float elapsedTime = 30 / 1000f;
	static public UserProfile user = null;
	static public IRenderDevice renderDevice = null;
	static public Keyboard2 input = null;
	static public GuiRoot gui = null;
	static public ATemplate cont = null;
	static public int detail = 2;

	static public boolean vibrate = false;
	static public boolean soundon = false;

	static public boolean normalmode=true;
	static public GameSounds sounds = null;
	static public GameMusic musics = null;

	private static Random mRandom = new Random(System.currentTimeMillis());
	static void Init(ATemplate act, Boolean opengl) {
		cont = act;

		gui = new GuiRoot();
		user = new UserProfile();

		sounds = new GameSounds();
		musics = new GameMusic();	
		
		sounds.Initialize();
		musics.Initialize();

		// ATemplate passes false, so a RenderCanvas is used there.
		if (opengl)
			renderDevice = new AWindow(act);
		else
			renderDevice = new RenderCanvas(act);
		
		input = new Keyboard2();
		
		
	}
	
	
	public final static int getRandom(int _n) {
		// The mask clears the sign bit, so the result lies in 0.._n-1; for example, nextInt
		// returning -7 becomes 2147483641, and % 10 gives 1. _n must be positive, because 0 throws
		// ArithmeticException.
		return (mRandom.nextInt() & 0x7FFFFFFF) % _n;
	};
	
	public static void Vibrate(int s)
	{
		// s is the vibration length in milliseconds; cont must already be set by Init.
		if(vibrate)
		{	
			Vibrator v = (Vibrator) cont.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(s); 
		}
	}
}
