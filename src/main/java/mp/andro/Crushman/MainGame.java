/*
 * Builds the game's GUI pages and turns menu messages into changes to settings and the profile.
 * LoadContent registers each page with Core.gui and keeps the returned ids. SendMessage toggles
 * Core flags or resets the profile, and Settings relabels the option buttons, starts or stops the
 * music and saves.
 */
package mp.andro.Crushman;

import mp.andro.ATemplate.Core;
import mp.andro.ATemplate.GameMusic.GameMusicType;
import mp.andro.ATemplate.GameSounds;
import mp.andro.ATemplate.IRenderDevice;
import mp.andro.AYami.R;
import mp.andro.Crushman.gui.GuiGame;
import mp.andro.Crushman.gui.GuiHud;
import mp.andro.Crushman.gui.GuiIntro;
import mp.andro.Crushman.gui.GuiIntro2;
import mp.andro.Crushman.gui.GuiMainMenu;
import mp.andro.Crushman.gui.GuiOption;
import mp.andro.Crushman.gui.GuiSolar;
import mp.andro.Crushman.gui.GuiSplash;
import mp.andro.gui.GuiButton;
import mp.andro.gui.GuiRoot;

public class MainGame 
{
	public MainGame()
	{ 	}
	
	public static GameSounds sounds=null;
	int guiMainMenu;
	int guiHud;
	int guiGame;
	private int guiSolar;
	int guiOption;
	int guiIntro;
	int guiIntro2;
	int guisplash;
	
	
	public static MainGame GetThis() {
		return m_self;
	}
	static MainGame m_self=null;
	
	public void LoadContent()
	{
		sounds=Core.sounds;
		Core.gui.clear();
		m_self=this;
	
		  // Splash is added and shown first, so it is the first active page.
		  guisplash=Core.gui.AddPage(new GuiSplash());
        GuiRoot.SetActualPage(guisplash);
         
        guiMainMenu=Core.gui.AddPage(new GuiMainMenu());
        guiHud=Core.gui.AddPage(new GuiHud());
        guiGame=Core.gui.AddPage(new GuiGame());
        guiSolar=Core.gui.AddPage(new GuiSolar());
        guiOption=Core.gui.AddPage(new GuiOption());
        guiIntro=Core.gui.AddPage(new GuiIntro());
        guiIntro2=Core.gui.AddPage(new GuiIntro2());
        
        // Load runs before Settings so the labels and the music reflect the saved values.
        UserProfile.Load();
        Settings();
	}
	
	public void Initialize()
	{
		
	}
	
	public void EndGame(int win)
	{
		Core.input.visible=false;
		GuiRoot.SetActualPage(guiSolar);
		UserProfile.Save();
	}
	
	public void SendMessage(String msg)
	{
		if (msg.compareTo("detail")==0)
		{
          // Alternates between 0 and 2, and Settings treats any nonzero value as high.
          if (Core.detail==0) Core.detail=2;
          else Core.detail=0;
          Settings();
		}
    if (msg.compareTo("sound")==0)
    {
      Core.soundon=!Core.soundon;
          Settings();
		}
	   if (msg.compareTo("vib")==0)
	   {
	   	Core.vibrate=!Core.vibrate;
	   	Settings();
	   }
		if (msg.compareTo("newgame")==0)
		{
			// Resets the shared static fields, then saves and reloads them, and Load then sets the
			// top level to 20.
			Core.user=new UserProfile();
			UserProfile.Save();
			UserProfile.Load();
			GuiRoot.SetActualPage(guiHud);
		}
		if (msg.compareTo("resume")==0)
		{
			GuiHud.getThis().pause=false;
		}
		if (msg.compareTo("level")==0)
		{
			// Wraps around: with a top level of 20, level 20 becomes 21, which exceeds it, so it
			// returns to 1.
			UserProfile.m_MapLevel++;
			if (UserProfile.m_MapLevel>UserProfile.m_TopLevel)
				UserProfile.m_MapLevel=1;
		}
	}
	
 /**
  * Index 0 holds the low/off label and 1 the high/on one; they are resolved once, when the class
  * is initialized.
  */
 static String[] strdetail={IRenderDevice.GetResString(R.string.gui_detaillow),IRenderDevice.GetResString(R.string.gui_detailhigh)};
 static String[] strsound={IRenderDevice.GetResString(R.string.gui_soundoff),IRenderDevice.GetResString(R.string.gui_soundon)};
 static String[] strvib={IRenderDevice.GetResString(R.string.gui_viboff),IRenderDevice.GetResString(R.string.gui_vibon)};
	void Settings()
	{
		String s;
		// Objects on the option page are addressed by position: 4 is detail, 3 is sound and 2 is
		// vibration.
		if (Core.detail!=0)s=strdetail[1];
		else 			   s=strdetail[0];
		 ((GuiButton)((GuiRoot.GetPage(guiOption)).m_objs.get(4))).m_text=s; 
		
		if (Core.soundon)s=strsound[1];
		else			 s=strsound[0];
		 ((GuiButton)((GuiRoot.GetPage(guiOption)).m_objs.get(3))).m_text=s;
		 
		if (Core.vibrate)s=strvib[1];
		else			 s=strvib[0];
		 ((GuiButton)((GuiRoot.GetPage(guiOption)).m_objs.get(2))).m_text=s;
		 
		// The music follows the sound flag on each call, so toggling sound starts or stops it at
		// once.
		if (Core.soundon==false)
		   Core.musics.StopSound(GameMusicType.SND_MUSIC0);
		else
		 Core.musics.PlaySound(GameMusicType.SND_MUSIC0,0,true,100,0);
			 
		UserProfile.Save();
	}

}
