/*
 * Basic image element: it holds a loaded texture, its centre position, display size and alpha. It
 * draws the texture as one centred, white-tinted quad inside its own batch Begin/End pair using
 * the object's blend mode. Size starts as the texture's pixel size and can be overridden with
 * SetSize.
 */
package mp.andro.gui;

import mp.andro.ATemplate.Core;
import mp.andro.ATemplate.ISpriteBatch;
import mp.andro.ATemplate.MyColor;
import mp.andro.ATemplate.MyTexture;
import mp.andro.ATemplate.Origin;

public class GuiImage extends GuiObject {
	float m_x=0;
	float m_y=0;
	float m_w=0;
	float m_h=0;
	int m_alpha = 255;
	public MyTexture m_tex;
	/**
	 * Package-private, so code outside the package gets images through GuiPage.CreateImage.
	 */
	GuiImage (int idres)
	{
		m_tex = Core.renderDevice.LoadTexture(idres);
		m_w = m_tex.width;
		m_h = m_tex.height;
	}
	
	@Override
	public void Update()
	{
		
	}
	
	@Override
	public void  Draw(ISpriteBatch batch)
	{		
		if(!visible) return;
		batch.Begin(blendmode);
		batch.Draw(m_tex, m_x, m_y, GetWidth(), GetHeight(), MyColor.iSetAlpha(0xFFFFFFFF, m_alpha), 0, Origin.CENTER);
		batch.End();
	}
	
	@Override
	public void SetPosition(float x, float y)
	{
		m_x = x;
		m_y = y;
	}
	@Override
	public float GetPositionX()
	{
		return m_x;
	}
	@Override
	public float GetPositionY()
	{
		return m_y;
	}
	@Override
	public float GetWidth()
	{
		return m_w;
	}
	@Override
	public float GetHeight()
	{
		return m_h;
	}
	
	@Override
	public int GetAlpha()
	{
		return m_alpha;
	}
	@Override
	public void SetAlpha(int a)
	{
		m_alpha = a;
	}
	@Override
	public void SetSize(float w, float h)
	{
		m_w = w;
		m_h = h;
	}
	
	public void SetImage(int id)
	{
		// Loading a new image resets the size to the texture's, discarding any earlier SetSize, so
		// size must be set afterwards.
		m_tex = Core.renderDevice.LoadTexture(id);
		m_w = m_tex.width;
		m_h = m_tex.height;
	}
	
	public MyTexture GetImage()
	{
		return m_tex;
	}
	
}
