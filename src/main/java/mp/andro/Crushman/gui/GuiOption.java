/*
 * Options page built with GuiMainMenu.GuiClassicMenu: a title image followed by four stacked text
 * buttons labelled from resource strings. Only "setpage main_menu" is acted on by GuiRoot itself;
 * "vib", "sound" and "detail" are passed to MainGame.SendMessage.
 */
package mp.andro.Crushman.gui;

import mp.andro.ATemplate.Core;
import mp.andro.ATemplate.IRenderDevice;
import mp.andro.ATemplate.ISpriteBatch;
import mp.andro.AYami.R;
import mp.andro.gui.GuiPage;

public class GuiOption extends GuiPage{

	@Override
	public String GetName() {
		return "option";
	}
	
	public GuiOption()
	{				
		String []s = new String[]{ 
				IRenderDevice.GetResString(R.string.gui_back), "setpage main_menu",
				IRenderDevice.GetResString(R.string.gui_vibon), "vib",
				IRenderDevice.GetResString(R.string.gui_soundon), "sound",
				IRenderDevice.GetResString(R.string.gui_detaillow), "detail",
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
	}
}
