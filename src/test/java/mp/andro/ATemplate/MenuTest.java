package mp.andro.ATemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;

import mp.andro.AYami.R;
import mp.andro.Crushman.UserProfile;
import mp.andro.Crushman.gui.GuiHud;

public class MenuTest extends PhoneTest {

	@Test
	public void mainMenuSavesTheProfileShowsTheBannerAndPlayLeadsToTheGamePage() throws Exception {
		toMainMenu();
		assertTrue(readProfile().contains("maplevel 1"));
		LinearLayout ad = phone.activity.findViewById(R.id.ad);
		assertEquals(View.VISIBLE, ad.getChildAt(0).getVisibility());
		// (650, 440) on the main menu opens the game page.
		tapTo(650, 440, "game");
		// a new activity in the same process gets its own banner
		phone.close();
		phone.launch();
		assertEquals(1, ((LinearLayout) phone.activity.findViewById(R.id.ad)).getChildCount());
	}

	@Test
	public void exitFinishesTheActivityAndEndsTheProcess() {
		toMainMenu();
		trapExit();
		// (150, 440) on the main menu is exit; the trapped exit must report status 0.
		phone.tap(150, 440);
		assertEquals(Integer.valueOf(0), exitStatus);
		assertTrue(phone.activity.isFinishing());
	}

	@Test
	public void gamePageLeadsBackToTheMenuToTheRulesAndToPlay() {
		toMainMenu();
		tapTo(650, 440, "game");
		// From the game page, (150, 440) goes back to the main menu, (400, 315) opens the rules
		// and (400, 175) the hud.
		tapTo(150, 440, "main_menu");
		tapTo(650, 440, "game");
		tapTo(400, 315, "intro");
		tapTo(150, 440, "main_menu");
		tapTo(650, 440, "game");
		tapTo(400, 175, "hud");
	}

	@Test
	public void rulesLeadToANewGameAtLevelOneWithAFreshProfile() throws Exception {
		toMainMenu();
		// A stale level and score set before play must be reset when a game starts from the rules.
		UserProfile.m_MapLevel = 7;
		UserProfile.m_score = 5000;
		tapTo(650, 440, "game");
		tapTo(400, 315, "intro");
		tapTo(650, 440, "intro2");
		tapTo(650, 440, "hud");
		assertEquals(1, UserProfile.m_MapLevel);
		assertTrue(readProfile().contains("score 0"));
		assertTrue(readProfile().contains("maplevel 1"));
		// Gives a few frames time to draw the hud with the new level.
		phone.waitMs(300);
		assertTrue(phone.texts().contains("Level 1"));
	}

	@Test
	public void menuKeyHoldsTheGameUntilResumeAndBackLeadsToTheGamePage() {
		toMainMenu();
		tapTo(650, 440, "game");
		tapTo(400, 175, "hud");
		// The first tap in the hud starts play; MENU then pauses it.
		phone.tap(400, 240);
		phone.key("MENU");
		assertTrue(GuiHud.getThis().pause);
		// the guards may all be off screen: the hero's steps show whether the game runs
		Bitmap before = phone.frameCopy();
		phone.key("DPAD_LEFT");
		assertTrue(before.sameAs(phone.frameCopy()));
		// While paused the frame does not change, and the pixel at (310, 185) must have exactly
		// this colour.
		assertEquals(0xFF2850B0, phone.frameCopy().getPixel(310, 185));
		// (400, 205) resumes; after that a DPAD_LEFT press must change the frame within 300 ms.
		phone.tap(400, 205);
		assertFalse(GuiHud.getThis().pause);
		before = phone.frameCopy();
		phone.key("DPAD_LEFT");
		phone.waitMs(300);
		assertFalse(before.sameAs(phone.frameCopy()));
		phone.key("MENU");
		// (400, 275) in the pause menu goes back to the game page.
		tapTo(400, 275, "game");
	}
}
