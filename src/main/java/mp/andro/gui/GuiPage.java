/*
 * Base for screens: a page owns an ordered list of elements, and the Create factory methods build
 * and append them. Update and Draw go through the list in that order, so later elements draw on
 * top. GuiRoot calls onActivate when it switches to a page and finds pages by GetName.
 */
package mp.andro.gui;

import java.util.ArrayList;

import mp.andro.ATemplate.ISpriteBatch;

public abstract class GuiPage {
	
	/**
	 * Insertion order is relied on elsewhere; GuiSolar reads index 2 directly.
	 */
	public ArrayList<GuiObject> m_objs = new ArrayList<GuiObject>();

    public void onActivate()
    {}
		
	public void Update()
	{
		for(GuiObject o: m_objs)
			o.Update();
	}
	
	public void  Draw(ISpriteBatch batch)
	{
		for(GuiObject o: m_objs)
			o.Draw(batch);
	}
	
	public GuiImage CreateImage(int idres)
	{
		GuiImage p = new GuiImage(idres);
		m_objs.add(p);
		return p;
	}
	public GuiButton CreateButton()
	{
		GuiButton p = new GuiButton();
		m_objs.add(p);
		return p;
	}
	public GuiSlideButton CreateSlideButton()
	{
		GuiSlideButton p = new GuiSlideButton();
		m_objs.add(p);
		return p;
	}
	
	public GuiProgress CreateProgress()
	{
		GuiProgress p = new GuiProgress();
		m_objs.add(p);
		return p;
	}
	
	public abstract String GetName();
}
