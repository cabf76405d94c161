/*
 * Main menu page plus static helpers that other pages use to build buttons. Button makes a text
 * button on the tile texture marked fixed, and Button2 makes an image-only button from a drawable
 * id; both add the button to the given page and attach the message sent on tap. GuiClassicMenu
 * stacks text buttons from top to bottom using label/message pairs. Activating the menu saves the
 * user profile and shows the simple ad.
 */
package mp.andro.Crushman.gui;

import mp.andro.ATemplate.Advertisment;
import mp.andro.ATemplate.Core;
import mp.andro.ATemplate.IRenderDevice;
import mp.andro.ATemplate.ISpriteBatch;
import mp.andro.AYami.R;
import mp.andro.Crushman.UserProfile;
import mp.andro.gui.GuiButton;
import mp.andro.gui.GuiImage;
import mp.andro.gui.GuiPage;

public class GuiMainMenu extends GuiPage {

	@Override
	public String GetName() {	return "main_menu"; }

	GuiImage m_title;
	
	public static GuiButton Button(GuiPage p, float x, float y, String s, String msg )
	{
		GuiButton b = p.CreateButton();
		b.SetNormal(R.drawable.tile);
		// Marking the texture fixed makes GuiButton.Update hit-test with raw input coordinates
		// instead of converting them through toView.
		b.GetNormal().m_tex.fixed=true;		
		b.SetPosition(x, y);
		// SetText comes after SetPosition because the label's drawing point is taken from the
		// position at that moment.
		b.SetText(s);
		b.SetMessage(msg);
		
		return b;
	}
	
	public static GuiButton Button2(GuiPage p, float x, float y, int id, String msg )
	{
		GuiButton b = p.CreateButton();
		b.SetNormal(id);
		b.SetPosition(x, y);
		b.SetMessage(msg);
		
		return b;
	}	
	
	
	
	public static void GuiClassicMenu(GuiPage p, String []s, boolean btitle)
	{
		float x=400.0f;
		float y=240.0f;		
		
		
		if(btitle)
		{
			GuiImage title = p.CreateImage(R.drawable.title);
			title.SetPosition(x,y);
		}
		// The stack uses view size, unlike the title, which is placed at the fixed point 400, 240.
		float dif = IRenderDevice.viewHeight/50.0f;
		x = IRenderDevice.viewWidth/2.0f;
		y = IRenderDevice.viewHeight-IRenderDevice.viewHeight/12.0f;
		
		// s holds label, message pairs, so its length must be even or s[i+1] runs past the end.
		// E.g. with viewHeight 480 the first button sits at y 440 with a gap of 9.6; a 64-high
		// button moves the next one to 366.4.
		for(int i=0;i<s.length;i+=2)
		{
			GuiButton b=Button(p, x, y, s[i], s[i+1]);
			
			y -= b.GetHeight()+dif;
		}
	}
	
	
	public GuiMainMenu()
	{
		float x=400.0f;
		float y=240.0f;
		
		GuiImage title = CreateImage(R.drawable.splash);
		title.SetPosition(x,y);
		
		Button2(this, 150.0f, IRenderDevice.RES_HEIGHT-40.0f, R.drawable.back, "exit");
		Button2(this, 650.0f, IRenderDevice.RES_HEIGHT-40.0f, R.drawable.play, "setpage game");

		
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
		UserProfile.Save();
		Advertisment.ShowSimpleAdd(true);
	}
	
}
