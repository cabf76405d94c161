/*
 * Game entry point that keeps every registered page in a static list and forwards Update and Draw
 * to the current one. Pages are added with AddPage and switched by index or object, and each
 * switch calls the page's onActivate. Button taps reach Message, which exits on "exit", switches
 * pages on "setpage <name>", and passes every other message on to MainGame.
 */
package mp.andro.gui;

import java.util.ArrayList;
import java.util.Vector;

import mp.andro.ATemplate.Core;
import mp.andro.ATemplate.IRenderDevice;
import mp.andro.ATemplate.ISpriteBatch;
import mp.andro.ATemplate.MyString;
import mp.andro.Crushman.MainGame;

public class GuiRoot extends MainGame {

	static ArrayList<GuiPage> m_pages = new ArrayList<GuiPage>();
	static GuiPage m_actual = null;
	
	@Override
	public void LoadContent()	
	{	
		super.LoadContent();
				
	}

	@Override
	public void Initialize() {
		super.Initialize();
	}	

	
	public void Update()
	{
		if(m_actual!=null) m_actual.Update();
	}
	
	public void Draw()
	{
		ISpriteBatch batch = IRenderDevice.spriteBatch;
		
		if(m_actual!=null) m_actual.Draw(batch);
	}

	public int AddPage(GuiPage p)
	{
		m_pages.add(p);
		// The returned index is the one SetActualPage(int) and GetPage(int) accept.
		return m_pages.size()-1;
	}
	
	public static void SetActualPage(GuiPage p)
	{
		m_actual = p;
		// Called on every switch, even when the page is already showing.
		m_actual.onActivate();
	}
	
	public static void SetActualPage(int p)
	{
		m_actual = m_pages.get(p);
		m_actual.onActivate();
	}
	
	public static GuiPage GetPage(String name)
	{
		for(GuiPage p: m_pages)
		{
			// Returns the first exact name match, or null when no page has that name.
			if (p.GetName().compareTo(name) == 0) return p;
		}
		return null;
	}
	
	static boolean PtInRect(float rl, float rt, float rr, float rb, float px, float py)
	{
		if (px < rl) return false;
		if (px > rr) return false;
		if (py < rt) return false;
		if (py > rb) return false;
		return true;
	}
	
	static void Message(String msg)
	{
		Vector<String> s = MyString.SplitString(msg, " ", 3);
		
		if(msg.compareTo("exit")==0)
		{
			Core.cont.finish();
			System.exit(0);
		}
			
		// The page switch happens before forwarding, so MainGame receives the message with the new
		// page already active.
		if(s.size()>1 && s.get(0).compareTo("setpage")==0) SetActualPage(GetPage(s.get(1)));
		MainGame.GetThis().SendMessage(msg);
	}
	
	public static GuiPage GetPage(int p)
	{
		return m_pages.get(p);
	}
	
	public void clear()
	{
		// Only the page list is emptied; the current page stays set.
		m_pages.clear();
	}
}
