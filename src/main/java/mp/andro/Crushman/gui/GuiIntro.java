/*
 * First rules page, "intro": a rules image with a back button to the main menu and a play button
 * that switches to "intro2". Core.input.visible is cleared on every update before the buttons run,
 * and activation does nothing.
 */
package mp.andro.Crushman.gui;

import mp.andro.ATemplate.Core;
import mp.andro.ATemplate.IRenderDevice;
import mp.andro.ATemplate.ISpriteBatch;
import mp.andro.AYami.R;
import mp.andro.gui.GuiImage;
import mp.andro.gui.GuiPage;

public class GuiIntro extends GuiPage{

	@Override
	public String GetName() {
		return "intro";
	}
	
	@Override
	public void onActivate()
	{
	}
	
	
	
	public GuiIntro()
	{
		float x=400.0f;
		float y=240.0f;
		
		
		GuiImage title = CreateImage(R.drawable.yami_rulescreen);
		title.SetPosition(x,y);
		
		GuiMainMenu.Button2(this, 150.0f, IRenderDevice.RES_HEIGHT-40.0f, R.drawable.back, "setpage main_menu");
		GuiMainMenu.Button2(this, 650.0f, IRenderDevice.RES_HEIGHT-40.0f, R.drawable.play, "setpage intro2");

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
