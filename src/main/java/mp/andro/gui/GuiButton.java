/*
 * Clickable GUI element made of an image plus an optional text label. Position, size and alpha are
 * delegated to the inner image, which also supplies the hit box centred on its position. Update
 * tracks whether a touch is held inside that box to tint the label; on a tap inside it, Update
 * passes the stored message to GuiRoot.Message and vibrates. The label's drawing point is computed
 * once in SetText, so SetText must be called after SetPosition.
 */
package mp.andro.gui;

import android.graphics.PointF;

import mp.andro.ATemplate.Core;
import mp.andro.ATemplate.ISpriteBatch;
import mp.andro.ATemplate.MyColor;
import mp.andro.ATemplate.SpriteFont;
import mp.andro.AYami.R;

public class GuiButton extends GuiObject {

	GuiImage m_normal = null;
	boolean m_state;
	SpriteFont m_font = null;

	public GuiButton()
	{
		// Starts with the drawable "one" until SetNormal loads the button's own image.
		m_normal = new GuiImage(R.drawable.one);
		
		m_font = SpriteFont.LoadCustom("trebuc.ttf", 28, true);
		
	}
	
	@Override
	public void Update()
	{
		if(!visible) return;
		m_normal.Update();
		// Reset every frame so the highlight lasts only while the touch is held inside the box.
		m_state = false;
		if(Core.input.keyAction1TDown)
		{
			PointF p = new PointF(Core.input.ActionX,Core.input.ActionY);
			// For textures not marked fixed, hit-testing is done in view space, so the raw touch
			// point is converted first; fixed ones use it unchanged.
			if(!m_normal.m_tex.fixed)	p = Core.renderDevice.toView(Core.input.ActionX,Core.input.ActionY);
			// Edges count as inside; a 100-wide button at x 400 accepts x from 350 to 450.
			if(GuiRoot.PtInRect(GetPositionX()-GetWidth()/2.0f, GetPositionY()-GetHeight()/2.0f, GetPositionX()+GetWidth()/2.0f,  GetPositionY()+GetHeight()/2.0f, p.x, p.y))
				m_state = true;
		}
		
		if(Core.input.keyAction1TPressed)
		{
			PointF p = new PointF(Core.input.ActionX,Core.input.ActionY);
			if(!m_normal.m_tex.fixed)	p = Core.renderDevice.toView(Core.input.ActionX,Core.input.ActionY);
			if(GuiRoot.PtInRect(GetPositionX()-GetWidth()/2.0f, GetPositionY()-GetHeight()/2.0f, GetPositionX()+GetWidth()/2.0f,  GetPositionY()+GetHeight()/2.0f, p.x, p.y))
			{
				// Every button sharing a message triggers the same GuiRoot handling, followed by a
				// 100 vibration.
				GuiRoot.Message(m_msg);
				Core.Vibrate(100);
			}
		}
	}
	
	/**
	 * Label origin, computed by SetText from the position at that time; a later SetPosition does
	 * not move it.
	 */
	float m_tx;
	float m_ty; 
	
	@Override
	public void  Draw(ISpriteBatch batch)
	{
		if(!visible) return;
		m_normal.Draw(batch);
		
		// The label is half-transparent black normally and half-transparent yellow while pressed.
		if(!m_state)
			m_font.Draw(m_tx, m_ty, MyColor.iSetAlpha(0xFF000000, 128), m_text);
		else
			m_font.Draw(m_tx, m_ty, MyColor.iSetAlpha(0xFFFFFF00, 128), m_text);
		
		
	}
	
	@Override
	public void SetPosition(float x, float y)
	{
		m_normal.SetPosition(x,y);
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
	}
	@Override
	public void SetSize(float w, float h)
	{
		m_normal.SetSize(w, h);
	}
	public void SetNormal(int idres)
	{
		m_normal.SetImage(idres);
	}
	
	
	

	public String m_text="";
	String m_msg = "";
	
	public void SetText(String text)
	{
		m_text = text;		
		PointF s = m_font.MeasureString(m_text);
		m_tx = GetPositionX();
		m_ty = GetPositionY();
		// Shifts the label down by a sixth of its measured height plus 3; a height of 30 moves it
		// by 8.
		m_ty+= s.y/3.0f/2.0f+3.0f;
	}
	
	public void SetMessage(String msg)
	{
		m_msg = msg;
	}
	
	public GuiImage GetNormal()
	{
		return m_normal;
	}
	

}
