/*
 * Progress bar made of two images that share one position and size: a background drawn at full
 * width and a foreground clipped to the fraction m_perc. Position, size and alpha setters apply to
 * both images, while the getters read the first one.
 */
package mp.andro.gui;

import mp.andro.ATemplate.ISpriteBatch;
import mp.andro.ATemplate.MyColor;
import mp.andro.ATemplate.Origin;
import mp.andro.AYami.R;

public class GuiProgress extends GuiObject {

	GuiImage m_normal = null;
	GuiImage m_normal2 = null;
	
	/**
	 * Fraction filled, where 1 is full; the value is used as given, with no clamping before
	 * drawing.
	 */
	public float m_perc=1;
	public GuiProgress()
	{
		m_normal = new GuiImage(R.drawable.one);
		m_normal2 = new GuiImage(R.drawable.one);
		
	}
	
	@Override
	public void Update()
	{
		if(!visible) return;
		m_normal.Update();
		m_normal2.Update();

	}
	
	@Override
	public void  Draw(ISpriteBatch batch)
	{
		if(!visible) return;
		
		// These offsets move from the centre to the left-top corner, because both quads are drawn
		// with a left-top origin.
		float ox = -GetWidth()/2.0f;
		float oy = -GetHeight()/2.0f;
		
		// Begin is called without the object's blend mode, unlike GuiImage.Draw.
		batch.Begin();
		batch.Draw(m_normal.GetImage(), GetPositionX()+ox, GetPositionY()+oy, GetWidth(), GetHeight(), MyColor.iSetAlpha(0xFFFFFFFF, m_normal.GetAlpha()), 0, Origin.LEFTTOP, 1.0f, 1.0f);
		
		// Limits the texture to its left m_perc part and the quad to the same width, so the fill
		// is cropped rather than squashed; width 200 and m_perc 0.25 draws the left quarter, 50
		// wide. ResetUV afterwards keeps the crop from affecting later draws.
		batch.SetUV(0,0,m_perc,1);
		batch.Draw(m_normal2.GetImage(), GetPositionX()+ox, GetPositionY()+oy, m_perc*GetWidth(), GetHeight(), MyColor.iSetAlpha(0xFFFFFFFF, m_normal2.GetAlpha()), 0, Origin.LEFTTOP, 1.0f, 1.0f);
		batch.ResetUV();
		
		batch.End();
	}
	
	@Override
	public void SetPosition(float x, float y)
	{
		m_normal.SetPosition(x,y);
		m_normal2.SetPosition(x,y);
	}
	@Override
	public float GetPositionX()
	{
		return m_normal.GetPositionX();
	}
	@Override
	public float GetPositionY()
	{
		return m_normal.GetPositionY();
	}
	@Override
	public float GetWidth()
	{
		return m_normal.GetWidth();
	}
	@Override
	public float GetHeight()
	{
		return m_normal.GetHeight();
	}
	
	@Override
	public int GetAlpha()
	{
		return m_normal.GetAlpha();
	}
	@Override
	public void SetAlpha(int a)
	{
		m_normal.SetAlpha(a);
		m_normal2.SetAlpha(a);
	}
	@Override
	public void SetSize(float w, float h)
	{
		m_normal.SetSize(w, h);
		m_normal2.SetSize(w, h);
	}
	public void SetNormal(int idres)
	{
		// SetImage resets only this layer's size to its texture's, so call SetSize afterwards to
		// keep both layers the same size.
		m_normal.SetImage(idres);
	}
	public void SetNormal2(int idres)
	{
		m_normal2.SetImage(idres);
	}
	
	public GuiImage GetNormal()
	{
		return m_normal;
	}
	
	public GuiImage GetNormal2()
	{
		return m_normal2;
	}
	
}
