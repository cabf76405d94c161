/*
 * Runs a license check as soon as the activity is created: onCreate binds to a remote service
 * through an intent named after IArmService, and the connection callback calls executeArm with the
 * app ID, stores the result in arm_res and unbinds. Any result other than 1 opens a dialog whose
 * message is chosen from that result, and pressing OK ends the whole process. Activities that
 * extend this class get the check before their own setup runs.
 */
package com.skt.arm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.skt.arm.aidl.IArmService;

import mp.andro.AYami.R;

public abstract class arm_register extends Activity
{

	private String AID="YOUR_ARM_APP_ID";
	
	private ArmServiceConnection armCon;
	private IArmService service;
	/**
	 * Starts at 1, the accepted result, so focus changes before the service answers do not close
	 * the app.
	 */
	private int arm_res=1;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		runService();
	}

	public void onWindowFocusChanged(boolean hasFocus)
	{
		if(hasFocus)
		{
			// Once a failing result is stored, regaining focus also exits, so leaving the dialog
			// any way other than OK still ends the app.
			if(arm_res != 1)
				close();
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		return new AlertDialog.Builder(this)
		.setTitle(R.string.classarm_license_check)
		.setMessage(getARMMessage(arm_res))
		.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				close();
			}
		})
		.create();
	}
	
	private String getARMMessage(int errorCode)
	{
		String rtn = "";
		
		// The 0xF... literals are negative int values in Java, matching the int returned by
		// executeArm; 1, 0 and each listed code get their own string, and any other value falls to
		// err_arm.
		switch(errorCode){
		case 1:
			rtn = getString(R.string.err_01);
			break;
		case 0:
			rtn = getString(R.string.err_arm);
			break;			
 case 0xF0000004:
  rtn = getString(R.string.err_04);
  break;
 case 0xF0000008:
  rtn = getString(R.string.err_08);
  break;
 case 0xF0000009:
  rtn = getString(R.string.err_09);
  break;
 case 0xF000000A:
  rtn = getString(R.string.err_0a);
  break;
 case 0xF000000C:
  rtn = getString(R.string.err_0c);
  break;
 case 0xF000000D:
  rtn = getString(R.string.err_0d);
  break;
 case 0xF000000E:
  rtn = getString(R.string.err_0e);
  break;
 case 0xF0000011:
  rtn = getString(R.string.err_11);
  break;
 case 0xF0000012:
  rtn = getString(R.string.err_12);
  break;
 case 0xF0000013:
  rtn = getString(R.string.err_13);
  break;
		case 0xF0000014:
		{
			rtn = getString(R.string.err_14);
			break;
		}
 default:
  rtn = getString(R.string.err_arm);
  break;
		}
		return rtn;
  }
	
	private void close()
	{
		finish();
		// finish alone would only end this activity; System.exit stops the whole process.
		System.exit(0);
	}
	
	
	private boolean runService()
	{
		try{
			if(armCon==null)
			{
				armCon = new ArmServiceConnection();
				// A false result or an exception both fall through to releaseService, which
				// unbinds and clears the connection before false is returned; if armCon was
				// already set, the method also just releases it.
				boolean conRes = bindService(new Intent(IArmService.class.getName()),
						armCon, Context.BIND_AUTO_CREATE);
				
				if(conRes == true)
					return true;
			}
		}catch(Exception e){
			e.printStackTrace(); 
		}
		
		releaseService();
		return false;
	}
	
	private void releaseService()
	{
		if(armCon != null){
			unbindService(armCon);
			armCon =  null;
			service = null;
		}
	}
	
	class ArmServiceConnection implements ServiceConnection
	{
		public void onServiceConnected(ComponentName name,IBinder boundService)
		{
			// A proxy cached from an earlier connection is reused instead of converting the binder
			// again.
			if(service == null)
			{
				service = IArmService.Stub.asInterface((IBinder)boundService);
			}
			try
			{
				arm_res = service.executeArm(AID);
				
				if(arm_res != 1)
					showDialog(0);
			}catch(Exception e){
				e.printStackTrace();
				releaseService();
				// On a remote failure the result is forced to 0, so the dialog shows the err_arm
				// message.
				arm_res = 0;
				showDialog(0);
				return;
			}
			// The binding is dropped after a successful call as well, so it lasts for one check
			// only.
			releaseService();
		}
		public void onServiceDisconnected(ComponentName name)
		{
	
			service = null;		
		}
	}
}
