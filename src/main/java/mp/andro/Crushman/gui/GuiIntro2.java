/*
 * Second rules page, "intro2": a rules image with a back button to the main menu and a play button
 * sending "newgame". That message is not a setpage command, so GuiRoot.Message only forwards it to
 * MainGame.SendMessage.
 */
package mp.andro.Crushman.gui;

import mp.andro.ATemplate.Core;
import mp.andro.ATemplate.IRenderDevice;
import mp.andro.ATemplate.ISpriteBatch;
import mp.andro.AYami.R;
import mp.andro.gui.GuiImage;
import mp.andro.gui.GuiPage;

public class GuiIntro2 extends GuiPage{

	@Override
	public String GetName() {
		return "intro2";
	}
	
	@Override
	public void onActivate()
	{
		

	}
	
	public GuiIntro2()
	{
		float x=400.0f;
		float y=240.0f;
		
		
		GuiImage title = CreateImage(R.drawable.yami_rulescreen2);
		title.SetPosition(x,y);
		
		
		GuiMainMenu.Button2(this, 150.0f, IRenderDevice.RES_HEIGHT-40.0f, R.drawable.back, "setpage main_menu");
		GuiMainMenu.Button2(this, 650.0f, IRenderDevice.RES_HEIGHT-40.0f, R.drawable.play, "newgame");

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
