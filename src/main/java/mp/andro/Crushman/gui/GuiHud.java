/*
 * In-game page named "hud" that owns the running CrushmanGame. Activation builds and starts a
 * fresh game, Update advances it only while not paused, and Draw renders it beneath the page's own
 * buttons. The menu key sets pause, which reveals a resume button and a back-to-title button. A
 * static reference to the most recently built instance is kept for getThis.
 */
package mp.andro.Crushman.gui;

import mp.andro.ATemplate.Advertisment;
import mp.andro.ATemplate.Core;
import mp.andro.ATemplate.ISpriteBatch;
import mp.andro.AYami.R;
import mp.andro.Crushman.CrushmanGame;
import mp.andro.gui.GuiObject;
import mp.andro.gui.GuiPage;

public class GuiHud extends GuiPage {

	/**
	 * Set by the constructor, so it points at the latest HUD built.
	 */
	static GuiHud m_this = null;
	/**
	 * Public; within this class it is set by the menu key and cleared only by onActivate.
	 */
	public boolean pause = false;
	boolean input = true;
	

	CrushmanGame m_game = null;

	GuiObject resumeButton;
	GuiObject gameButton;
	
	public static GuiHud getThis() {
		return m_this;
	}

	@Override
	public String GetName() {
		return "hud";
	}

	@Override
	public void onActivate()
	{	
		Advertisment.ShowSimpleAdd(false);
		m_game = null;
		// Every activation, including coming back from the title screen, drops any previous game
		// and starts a new one.
		m_game = new CrushmanGame();
		m_game.Start();
		pause = false;
		resumeButton.visible = false;
		gameButton.visible = false;
	}

	public GuiHud()
	{
		float x=400.0f;
		float y=240.0f;
		m_game=null;
		
		m_this = this;
		
		resumeButton = GuiMainMenu.Button2(this, x, y-35.0f, R.drawable.resume, "resume");
		gameButton = GuiMainMenu.Button2(this, x, y+35.0f, R.drawable.back, "setpage game");
		
		resumeButton.visible = false;
		gameButton.visible = false;
		
	}

	@Override
	public void Update()
	{
		// Children update first, so on the first paused frame the buttons are still hidden and
		// ignore taps.
		super.Update();
		
		if(Core.input.keyMenuPressed)
				pause = true;
		
		if(pause)
		{
			resumeButton.visible = true;
			gameButton.visible = true;
			Core.input.visible=false;
		}
		else
		{
			resumeButton.visible = false;
			gameButton.visible = false;
			if(m_game!=null)
				m_game.Update();
		}
	}
	
	@Override	
	public void Draw(ISpriteBatch batch)
	{
		// The game is drawn before super.Draw so the pause buttons appear on top of it.
		if(m_game!=null)
			m_game.Draw();
		super.Draw(batch);
	}

}
