/*
 * Saves and restores the score, level progress and the detail, sound and vibration settings as
 * key/value text in a private app file, using static fields that all callers share.
 */
package mp.andro.Crushman;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import android.app.Activity;

import mp.andro.ATemplate.Core;
import mp.andro.ATemplate.FileIO;

public class UserProfile 
{
	public static int m_score=0;
	public static int m_MapLevel=1;
	public static int m_TopLevel=1;
	
	static String FILENAME="crushman.save";
	
	/**
	 * Creating an instance resets the shared static fields to their starting values.
	 */
	public UserProfile()
	  { 
		m_score=0;
		m_MapLevel=1;
		m_TopLevel=1;
	  }
	
	static void Load()
	{
		int sec;
		FileInputStream fis;
    try {
        fis = Core.cont.openFileInput(FILENAME);
    } catch (IOException e) 
    {// file not exist
      // With no save file, the current values are kept.
      return;
    }
    	String w;
	    FileIO file=new FileIO(Core.cont);

	    file.fOpen(fis);
	    do
	    {
	    	w=file.next();
			// An empty token ends the loop; each key is followed by an int read with nextInt.
			if (w.length()==0)
		    	break;	 
	    	if (w.compareTo("detail")==0)
	    	  Core.detail=file.nextInt();
	    	   
			if (w.compareTo("sound")==0)
		      { sec=file.nextInt();
			  // Only 1 turns sound on; any other value turns it off.
			  if (sec==1) Core.soundon=true; else Core.soundon=false;
		      }
			if (w.compareTo("vib")==0)
		    { sec=file.nextInt();
		    if (sec==1) Core.vibrate=true; else Core.vibrate=false;
		    }	
	        if (w.compareTo("score")==0)
		      { sec=file.nextInt();
	            m_score=sec;
		      }
	        if (w.compareTo("maplevel")==0)
		      { sec=file.nextInt();
	            m_MapLevel=sec;
		      }
	        if (w.compareTo("toplevel")==0)
		      { sec=file.nextInt();
	            m_TopLevel=sec;
		      }
	        }
	    while(true);
	    // This runs after the loop, so the top level is 20 whatever the file held.
	    m_TopLevel=20;
 		file.fClose();
}	
	public static void Save()
	{
		String s = "";
    
    // Each entry is the key, a space, the value, then \n\r, using the key names Load expects.
    s+="detail "+Integer.toString(Core.detail)+"\n\r";
    s+="sound "+Integer.toString(Core.soundon?1:0)+"\n\r";
    s+="vib "+Integer.toString(Core.vibrate?1:0)+"\n\r";
    s+="score "+Integer.toString(m_score)+"\n\r";
    s+="toplevel "+Integer.toString(m_TopLevel)+"\n\r";
    s+="maplevel "+Integer.toString(m_MapLevel)+"\n\r";
    
    try {
    	FileOutputStream fos;
        fos = Core.cont.openFileOutput(FILENAME, Activity.MODE_PRIVATE);
        fos.write(s.getBytes());
        fos.close();
    } 
    	catch (IOException e) 
		{// fail
          return;
		}
	}
}
