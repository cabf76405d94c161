/*
 * Splash page that fades a logo in and then out over a full-screen background, then releases the
 * logo texture and switches to "main_menu". The fade is driven by m_alpha, which advances with
 * elapsed time on each update.
 */
package mp.andro.Crushman.gui;

import mp.andro.ATemplate.Core;
import mp.andro.ATemplate.IRenderDevice;
import mp.andro.AYami.R;
import mp.andro.gui.GuiImage;
import mp.andro.gui.GuiPage;
import mp.andro.gui.GuiRoot;

public class GuiSplash extends GuiPage
{

	@Override
	public String GetName() {
		return "splash";
	}

	GuiImage m_splashscreen;
	GuiImage m_bg;
	float m_alpha =0;
	
	public GuiSplash()
	{
		m_bg = CreateImage(R.drawable.one);
		m_bg.SetPosition(400, 240);
		// Dividing device size by view scale gives the screen's extent in view units, so the
		// background covers the whole device.
		m_bg.SetSize(IRenderDevice.devWidth/IRenderDevice.viewScaleX, IRenderDevice.devHeight/IRenderDevice.viewScaleY);
		
		m_splashscreen = CreateImage(R.drawable.logo);
		m_splashscreen.SetPosition(400, 240);
		m_splashscreen.SetAlpha(0);
	}
	
	@Override
	public void Update()
	{
		Core.input.visible=false;
		// From 0 to 255 the logo fades in; from 256 to 511 it fades out as 512 minus m_alpha, so
		// m_alpha 300 gives alpha 212. From 512 on, the page is left. The alpha is applied before
		// the step, so the first frame is fully transparent.
		if(m_alpha<256)
		{
			m_splashscreen.SetAlpha(Math.max(0, Math.min(255, (int)m_alpha)));
		}
		else if(m_alpha<512)
		{
			m_splashscreen.SetAlpha(Math.max(0, Math.min(255, 512-(int)m_alpha)));
		}
		else
		{
			Core.renderDevice.ReleaseTexture(m_splashscreen.m_tex);
			GuiRoot.SetActualPage(GuiRoot.GetPage("main_menu"));
		}
		// With elapsedTime 0.02 each call adds 3, so the whole sequence takes about 171 updates.
		m_alpha+=Core.elapsedTime*150.0f;
	}
	
	@Override
	public void onActivate()
	{}
}
