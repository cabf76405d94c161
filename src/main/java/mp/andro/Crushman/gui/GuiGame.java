/*
 * Title screen page named "game": it shows a full-screen image and places three tap targets that
 * send GuiRoot messages to go to the main menu, the rules intro or the in-game HUD. Activating it
 * turns the simple ad on, while the HUD turns it off.
 */
package mp.andro.Crushman.gui;

import mp.andro.ATemplate.Advertisment;
import mp.andro.ATemplate.Core;
import mp.andro.ATemplate.IRenderDevice;
import mp.andro.ATemplate.ISpriteBatch;
import mp.andro.AYami.R;
import mp.andro.gui.GuiImage;
import mp.andro.gui.GuiPage;

public class GuiGame extends GuiPage {

	@Override
	public String GetName() {
		return "game";
	}
	
	public GuiGame()
	{
		float x=400.0f;
		float y=240.0f;
		
		GuiImage title = CreateImage(R.drawable.screen2);
		title.SetPosition(x,y);

		
		GuiMainMenu.Button2(this, 150.0f, IRenderDevice.RES_HEIGHT-40.0f, R.drawable.back, "setpage main_menu");
		// These two buttons use the blank texture and sit over the picture at y 315 and 175; each
		// hit box is that texture's size, centred on its point.
		GuiMainMenu.Button2(this, x, 315.0f, R.drawable.blank, "setpage intro");
		GuiMainMenu.Button2(this, x, 175.0f, R.drawable.blank, "setpage hud");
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
	
	@Override
	public void onActivate()
	{
		Advertisment.ShowSimpleAdd(true);
	}
		
	
}
