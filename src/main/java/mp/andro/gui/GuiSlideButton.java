/*
 * A slide-to-confirm control. While the action touch is held inside the handle image, the handle
 * follows the finger horizontally from its start point and is clamped between the start and end
 * points. On release past 90% of the track, it posts its message to GuiRoot and vibrates, then
 * snaps back. SetPosition sets the start and SetEndPosition sets the end.
 */
package mp.andro.gui;

import android.graphics.PointF;

import mp.andro.ATemplate.Core;
import mp.andro.ATemplate.ISpriteBatch;
import mp.andro.ATemplate.MyColor;
import mp.andro.ATemplate.SpriteFont;
import mp.andro.AYami.R;

public class GuiSlideButton extends GuiObject {
	float m_tx;
	float m_ty;
	float m_tx1;
	float m_ty1;
	float m_tx2;
	float m_ty2;
	GuiImage m_normal = null;	

	SpriteFont m_font = null;	
	public String m_text = "";
	String m_msg = "";
	
	boolean m_state;
	
public GuiSlideButton() {
	m_normal = new GuiImage(R.drawable.one);
	m_font = SpriteFont.LoadCustom("trebuc.ttf", 28, true);
}

/**
 * Touch point where the current drag began; dt is measured from it, not from the previous frame.
 * Cleared on release.
 */
PointF pOld = null;
@Override
public void Update() {
	if (this.visible) { 
	m_normal.Update();
	m_state = false;
	if(Core.input.keyAction1TDown) {		
		PointF p = new PointF(Core.input.ActionX, Core.input.ActionY);
		// Handles on non-fixed textures compare against the touch mapped into view coordinates.
		if(!m_normal.m_tex.fixed)p = Core.renderDevice.toView(Core.input.ActionX, Core.input.ActionY);
		if(GuiRoot.PtInRect(
		GetPositionX() - (GetWidth()/2), GetPositionY() - (GetHeight()/2),
		GetPositionX() + (GetWidth()/2), GetPositionY() + (GetHeight()/2),
		p.x, p.y)){
			m_state = true;
			float dt;
			
			if(pOld == null)pOld = new PointF(p.x, p.y);
			dt = p.x - pOld.x;
			// Keeps dt between 0 and m_tx2 - m_tx1 in either direction. For example, with the
			// start at 100 and the end at 300, a drag of 250 becomes 200, and a drag of -30
			// becomes 0.
			if(m_tx1 < m_tx2) {
				if(m_tx1 + dt >= m_tx2)dt = m_tx2 - m_tx1;
				if(dt <= 0)dt = 0;
			} else {
				if(-dt <= 0)dt = 0;
				if(m_tx1 + dt <= m_tx2)dt = m_tx2 - m_tx1;
			}
			m_normal.SetPosition(m_tx1 + dt, m_ty1);			
		}
	} else {
		//вытащить палец
		float okx = (m_normal.GetPositionX() - m_tx1) / (m_tx2 - m_tx1);
		// okx is the fraction of the track covered. For example, with the handle at 290 on a
		// 100→300 track, okx = 0.95, so the message fires.
		if(Core.input.keyAction1TPressed && (okx > 0.9F))
		{
			GuiRoot.Message(m_msg);
			Core.Vibrate(100);
		}
		m_normal.SetPosition(m_tx1, m_ty1);		
		pOld = null;
	}
}
}
@Override
public void Draw(ISpriteBatch sb) {
	if (this.visible) { 
		m_normal.Draw(sb);
		// The label draws at fixed screen coordinates, in yellow while the handle is being
		// dragged.
		if(!m_state)m_font.Draw(20,20,MyColor.iSetAlpha(0xFFFFFFFF, 0x80), m_text);
		else m_font.Draw(20,20,MyColor.iSetAlpha(0xFFFFFF00, 0x80), m_text);
	}
}

@Override
public void SetPosition(float x, float y)
{
	m_tx1 = x;
	m_ty1 = y;
	m_normal.SetPosition(x, y);
}
@Override public float GetPositionX() { return m_normal.GetPositionX(); }
@Override public float GetPositionY() { return m_normal.GetPositionY(); }
@Override public float GetWidth() { return m_normal.GetWidth(); }
@Override public float GetHeight() { return m_normal.GetHeight(); }
@Override public int GetAlpha() { return m_normal.GetAlpha(); }

@Override public void SetAlpha(int a) {	m_normal.SetAlpha(a); }
@Override public void SetSize(float x, float y) { m_normal.SetSize(x,y); }


public void SetNormal(int idres) { m_normal.SetImage(idres); }
public void SetText(String data) {	}
public void SetMessage(String  msg) {m_msg = msg; }
public GuiImage GetNormal()
{
	return m_normal;
}
public void SetEndPosition(float x, float y) {
	m_tx2 = x;
	m_ty2 = y;
}


}
