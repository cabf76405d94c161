package mp.andro.Crushman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import mp.andro.ATemplate.Core;
import mp.andro.ATemplate.PhoneTest;
import mp.andro.Crushman.gui.GuiHud;
import mp.andro.gui.GuiRoot;

public class PlayTest extends PhoneTest {
	/**
	 * Map width in cells and the hero's start cell; cell (x, y) is index y * MAPX + x in MAP and
	 * itemMAP.
	 */
	static final int MAPX = 21, START_X = 10, START_Y = 7;

	CrushmanGame game;

	/** The level's page, as the game page's hotspot opens it, skipping the splash. */
	void playing() throws Exception {
		playing(1);
	}

	void playing(int level) throws Exception {
		phone.launch();
		phone.onMain(() -> {
			UserProfile.m_MapLevel = level;
			GuiRoot.SetActualPage(GuiRoot.GetPage("hud"));
		});
		// The hud's private game instance, read once after the page is set; all the helpers below
		// act on it.
		Field f = GuiHud.class.getDeclaredField("m_game");
		f.setAccessible(true);
		game = (CrushmanGame) f.get(GuiHud.getThis());
		// The pause lets frames draw the ready state; the tap then starts play.
		phone.waitMs(200);
		phone.tap(400, 240);
	}

	static Field field(String name) throws ReflectiveOperationException {
		Field f = CrushmanGame.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	Object get(String name) {
		try {
			return field(name).get(game);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	void set(String name, Object value) throws Exception {
		field(name).set(game, value);
	}

	int i(String name) {
		return ((Number) get(name)).intValue();
	}

	/** The hero reaches cell (x, y), as Update does on arrival. */
	void reach(int x, int y) throws Exception {
		Method m = CrushmanGame.class.getDeclaredMethod("testItems", int.class, int.class);
		m.setAccessible(true);
		m.invoke(game, x, y);
	}

	/** Holds the page's own loop and runs n updates of the game. */
	void step(int n) {
		// Pausing the hud keeps its loop from also updating the game, so only these n fixed
		// updates move it; step(0) only pauses.
		GuiHud.getThis().pause = true;
		phone.onMain(() -> {
			for (int k = 0; k < n; k++) {
				Core.elapsedTime = 0.03f;
				game.Update();
			}
		});
	}

	void hideGuards() {
		// Runs on the main thread, so the array does not change while a frame is being drawn.
		phone.onMain(() -> java.util.Arrays.fill((boolean[]) get("GUARD_VISIBLE"), false));
	}

	boolean waitText(String text, long ms) {
		return phone.waitFor(() -> phone.texts().contains(text), ms);
	}

	@Test
	public void aLevelLoadsShowsReadyAndATapStartsPlayWhereADotScores() throws Exception {
		toMainMenu();
		tapTo(650, 440, "game");
		tapTo(400, 175, "hud");
		phone.waitMs(200);
		// A fresh level shows the ready banner, 0 of 154 dots, level 1, three lives and a zero
		// score.
		assertTrue(phone.texts().containsAll(java.util.List.of(" Ready ", "0/154", "Level 1", "X3", "00000000")));
		phone.tap(400, 240);
		assertFalse(phone.texts().contains(" Ready "));
		// One step left eats a dot: 1 of 154 and 100 points.
		phone.key("DPAD_LEFT");
		assertTrue(waitText("1/154", 2000));
		assertTrue(phone.texts().contains("00000100"));
	}

	@Test
	public void theHeroFollowsKeysAndTouchStopsAtWallsAndWrapsAtTheSides() throws Exception {
		playing();
		hideGuards();
		// UP from the start cell must leave the hero in the start cell.
		phone.key("DPAD_UP");
		phone.waitMs(400);
		assertEquals(START_X, i("PAC_POS_XGRID"));
		assertEquals(START_Y, i("PAC_POS_YGRID"));
		// A press held at (700, 200) must move the hero right of its start column.
		phone.down(700, 200);
		phone.waitMs(600);
		phone.up(700, 200);
		assertTrue(i("PAC_POS_XGRID") > START_X);
		phone.key("DPAD_LEFT");
		// Moving left, the hero passes column 0 and wraps to column MAPX - 1 in the same row.
		phone.waitFor(() -> i("PAC_POS_XGRID") == MAPX - 1, 8000);
		assertEquals(MAPX - 1, i("PAC_POS_XGRID"));
		assertEquals(START_Y, i("PAC_POS_YGRID"));
		// Once the centre key is released, the action key no longer reads as down.
		phone.key("DPAD_CENTER");
		assertFalse(Core.input.keyAction1Down);
		// full detail paints the floor of a ground tile in the top row too
		short[] map = (short[]) get("MAP");
		// Copies the start cell's tile over the whole top row, then draws a frame, which must
		// still complete with the life count shown.
		phone.onMain(() -> java.util.Arrays.fill(map, 0, MAPX, map[START_Y * MAPX + START_X]));
		phone.frameCopy();
		assertTrue(phone.texts().contains("X3"));
	}

	@Test
	public void aPowerPelletLetsTheHeroEatGuardsForTenSecondsWithDoublingBounties() throws Exception {
		playing();
		// Only hand updates run from here; the test expects reaching guard 0's home cell to start
		// eat mode.
		step(0);
		reach(((int[]) get("gameGUARD_POS_XGRID"))[0], ((int[]) get("gameGUARD_POS_YGRID"))[0]);
		int[] gx = (int[]) get("GUARD_POS_XGRID"), gy = (int[]) get("GUARD_POS_YGRID");
		int[] px = (int[]) get("GUARD_POS_X");
		int score = i("Score");
		// Each of two guards is moved onto the hero's cell in turn: the first is worth 2500 and
		// the second 5000.
		for (int g = 0; g < 2; g++) {
			gx[g] = START_X;
			gy[g] = START_Y;
			px[g] = START_X * i("MAPX_OFF");
			step(1);
			assertFalse(((boolean[]) get("GUARD_VISIBLE"))[g]);
			// back at its start cell, to the pixel
			assertEquals(((int[]) get("gameGUARD_POS_XGRID"))[g] * i("MAPX_OFF"), px[g]);
		}
		assertEquals(score + 2500 + 5000, i("Score"));
		assertEquals(3, i("lifes"));
		set("timeStart", System.currentTimeMillis() - 10001);
		// timeStart set 10001 ms back is past the 10 s eat mode, so this update must end it.
		step(1);
		assertEquals(0, i("extraMode"));
	}

	@Test
	public void guardsBlinkInTheLastTwoSecondsOfEatMode() throws Exception {
		playing();
		hideGuards();
		step(0);
		reach(((int[]) get("gameGUARD_POS_XGRID"))[0], ((int[]) get("gameGUARD_POS_YGRID"))[0]);
		set("timeStart", System.currentTimeMillis() - 8500);
		// timeStart 8500 ms back falls in the last two seconds of eat mode; over 20 updates, blink
		// must take both 0 and 1.
		Set<Integer> seen = new HashSet<Integer>();
		for (int k = 0; k < 20; k++) {
			step(1);
			seen.add(i("blink"));
		}
		assertEquals(Set.of(0, 1), seen);
	}

	@Test
	public void speedExtrasOnTheStartAndLivesAtThirtyThousandAndItsDoublings() throws Exception {
		playing();
		step(0);
		short[] items = (short[]) get("itemMAP");
		// Item 4, one cell left of the start cell, must raise the hero's step to 12 when reached.
		items[START_Y * MAPX + 8] = 4;
		reach(8, START_Y);
		assertEquals(12, i("PAC_STEP"));
		set("itemToCur", 13);
		// With itemToCur at 13, reaching the next cell must put an item of 3 or more on the start
		// cell.
		reach(9, START_Y);
		assertTrue(items[START_Y * MAPX + START_X] >= 3);
		set("Score", 29900);
		// 29900 plus a 100-point dot reaches 30000 and adds a life; 59950 plus a dot passes 60000,
		// the doubling, and adds another.
		reach(11, START_Y);
		assertEquals(4, i("lifes"));
		set("Score", 59950);
		reach(12, START_Y);
		assertEquals(5, i("lifes"));
	}

	@Test
	public void aGuardCostsALifeATapResumesAndNoLivesLeftEndsTheGame() throws Exception {
		playing();
		// Each pass moves guard 0 onto the hero, so the lives show X2, X1, X0. A tap resumes into
		// state 5, and after the last life a tap on the game-over text leads to the main menu.
		for (int lives = 2; lives >= 0; lives--) {
			phone.onMain(() -> {
				((int[]) get("GUARD_POS_XGRID"))[0] = i("PAC_POS_XGRID");
				((int[]) get("GUARD_POS_YGRID"))[0] = i("PAC_POS_YGRID");
			});
			assertTrue(waitText("X" + lives, 1000));
			if (lives > 0) {
				phone.tap(400, 240);
				assertEquals(5, i("state"));
			}
		}
		assertTrue(waitText("Game over", 1000));
		tapTo(400, 240, "main_menu");
	}

	@Test
	public void theLastDotWinsAndATapStartsTheNextLevel() throws Exception {
		playing();
		hideGuards();
		// With keyHomePressed held, one move left must lead to the level-finished text; the flag
		// is cleared before the tap.
		Core.input.keyHomePressed = true;
		phone.key("DPAD_LEFT");
		assertTrue(waitText("Level finished", 2000));
		Core.input.keyHomePressed = false;
		phone.tap(400, 240);
		// The tap must raise the map level to 2 and load it with a fresh dot count.
		assertEquals(2, UserProfile.m_MapLevel);
		assertTrue(waitText("0/154", 1000));
		assertTrue(phone.texts().contains("Level 2"));
	}

	@Test
	public void winningTheLastLevelSaysSoUntilATapAndKeepsTheTopLevel() throws Exception {
		// On level 4 the win text must stay until a tap, which sets the top level to 5 and the map
		// level back to 1.
		playing(4);
		hideGuards();
		Core.input.keyHomePressed = true;
		phone.key("DPAD_LEFT");
		assertTrue(waitText("You win!", 2000));
		Core.input.keyHomePressed = false;
		phone.waitMs(200);
		assertTrue(phone.texts().contains("You win!"));
		phone.tap(400, 240);
		assertEquals(5, UserProfile.m_TopLevel);
		assertEquals(1, UserProfile.m_MapLevel);
	}
}
