/*
 * Main game activity, built on the license-check activity. onCreate makes the window full screen,
 * requests landscape on a tall screen, records the device size and creates Advertisment, whose
 * constructor calls back into SetMainView to inflate the layout, initialize Core and start the
 * refresh loop. RefreshHandler drives the game by reposting its own message: each delivery either
 * runs one update and invalidates the view, or, while a draw is in progress, only reposts. Touch
 * and key events are passed straight to Core.input.
 */
package mp.andro.ATemplate;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import mp.andro.AYami.R;
import com.skt.arm.arm_register;

public class ATemplate extends arm_register {
	/**
	 * The view sets this flag while it draws and clears it afterwards; the handler checks it so
	 * that no update runs during a draw.
	 */
	public static boolean mbBusy = false;
	 Advertisment adds;
	 AWindow_nogl window = null;
	 RefreshHandler m_timer = null;
	    
	    /**
	     * Sets up the main view, the core and the ads, and starts the refresh loop.
	     */
	    public void SetMainView()
	    {

			mbBusy=false;
			setContentView(R.layout.main); 
	        window= (AWindow_nogl)findViewById(mp.andro.AYami.R.id.ATemplate);
	        
	        Core.Init(this,false);
	        // Showing and then hiding attaches the ad view and starts loading while leaving the
	        // banner invisible.
	        Advertisment.ShowSimpleAdd(true);	      
	        Advertisment.ShowSimpleAdd(false);
	        m_timer = new RefreshHandler();
	        // sleep ignores its argument, so the first refresh message is posted right away.
	        m_timer.sleep(30);
	    }

	    /**
	     * Invoked when the Activity is created.
	     */
	    @Override
	    public void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
	                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);          
	        int ro = getRequestedOrientation();    
	        int h = getWindow().getWindowManager().getDefaultDisplay().getHeight();
	        int w = getWindow().getWindowManager().getDefaultDisplay().getWidth();
	        // For example, a 480x800 portrait screen with no requested orientation has h>w, so
	        // landscape is requested; the pre-rotation size goes to CalcDeviceSize here, and the
	        // view's onSizeChanged passes its real size later.
	        if(ro == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED && h>w)
	        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	        
	        IRenderDevice.CalcDeviceSize(w,h);
	        
	        // The Advertisment constructor itself calls SetMainView, so the layout and Core are
	        // set up during this line.
	        adds = new Advertisment(this);

	        if(adds==null)
	        	SetMainView();

	    }
	    @Override
	    protected void onPause() {
	        super.onPause();
	        Debug.out("Pause");
	        if (window != null)
	            window.onPause();
	    }
	    @Override
	    protected void onResume() {
	        super.onResume();
	        Debug.out("Pause");
	        if (window != null)
	            window.onResume();
	    }
	    @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        Debug.out("Destroy");
	        if (window != null)
	            window.Destroy();
	    }

	    @Override
	    public void onSaveInstanceState(Bundle savedInstanceState) {
	        Debug.out("OnSave");
	    }

	    public boolean onTouchEvent(MotionEvent event)
	    {
	    	return Core.input.onTouch(event);
	    }
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent msg)
	    {
	    	return Core.input.onKeyDown(keyCode, msg);
	    }
	    @Override
	    public boolean onKeyUp(int keyCode, KeyEvent msg) 
	    {
	        return Core.input.onKeyUp(keyCode, msg);
	    }

	    
	    class RefreshHandler extends Handler 
	    {
	      long fps = 30;
	      long s = 1000 / fps;
	      float dt = (float)s / 1000f;
	      /**
	       * Time of the last update, starting at the handler's creation.
	       */
	      long ot = System.currentTimeMillis();
	    	  	
	      @Override
	      public void handleMessage(Message msg) 
	      {
	    	  if(!mbBusy)
	    	  {
	    		  long t = System.currentTimeMillis();
	    		  mbBusy = true;
	    		  long ldt = t - ot;
	    		  while( ldt < 30 ) // wait until at least 30 ms have passed since the last update
	    		  {
	    			  t = System.currentTimeMillis();
	    			  ldt = t - ot;
	    		  }
	    		  // Example: a 30 ms gap gives 0.03 s, while a 200 ms stall gives 0.2, clamped to
	    		  // 0.08, so one game step never covers more than 80 ms; the lower bound keeps the
	    		  // step above zero.
	    		  Core.elapsedTime = Math.min(0.08f, ldt* 0.001f );
	    		  Core.elapsedTime = Math.max(Core.elapsedTime,0.0001f);
	    		  window.Update();
	    		  window.invalidate();
	    		  Core.input.Release();
	    		  ot = t;
	    		  // Each pass ends by reposting, so the loop keeps going for as long as messages
	    		  // are delivered.
	    		  sleep(1);	        
	    	  }else sleep(1);
	      }

	      public void sleep(long delayMillis) 
	      {
	        // Removing any pending REFRESH first keeps at most one such message in the queue.
	        this.removeMessages(REFRESH);
	        this.sendMessage(obtainMessage(REFRESH));
	      }
	    }
	    	
		private static final int REFRESH = 0;
}
