/*
 * Level-select page named "solar", built from three classic-menu buttons under a title image. The
 * level button's label is rewritten from UserProfile.m_MapLevel on every draw; back returns to
 * "game" and play switches to "hud".
 */
package mp.andro.Crushman.gui;

import mp.andro.ATemplate.Core;
import mp.andro.ATemplate.IRenderDevice;
import mp.andro.ATemplate.ISpriteBatch;
import mp.andro.ATemplate.Origin;
import mp.andro.ATemplate.SpriteFont;
import mp.andro.AYami.R;
import mp.andro.Crushman.UserProfile;
import mp.andro.gui.GuiButton;
import mp.andro.gui.GuiPage;

public class GuiSolar extends GuiPage{

	@Override
	public String GetName() {
		return "solar";
	}

	SpriteFont m_font = SpriteFont.LoadCustom("trebuc.ttf", 24, false);

	public GuiSolar()
	{
		// The origin is set on the font loaded by the field initializer, which runs before this
		// constructor body.
		m_font.origin = Origin.LEFTTOP;
		
		String []s = new String[]{ 
				IRenderDevice.GetResString(R.string.gui_back), "setpage game",
				IRenderDevice.GetResString(R.string.gui_level), "level",
				IRenderDevice.GetResString(R.string.gui_play), "setpage hud",
				};
		
		GuiMainMenu.GuiClassicMenu(this, s, true);
	}
	
	@Override
	public void Update()
	{
		Core.input.visible=false;
		super.Update();
	}
	
	@Override	
	public void Draw(ISpriteBatch batch)
	{		
		super.Draw(batch);
		
		// Index 2 is the level button: GuiClassicMenu adds the title image at 0, then the back,
		// level and play buttons at 1 to 3. SetText runs after super.Draw, so a level change shows
		// on the following frame; level 3 gives the label followed by " 3".
		GuiButton b = (GuiButton) m_objs.get(2);
		
		b.SetText(IRenderDevice.GetResString(R.string.gui_level)+" "+Integer.toString(UserProfile.m_MapLevel));
	}
	
	@Override
	public void onActivate()
	{
	}
}
