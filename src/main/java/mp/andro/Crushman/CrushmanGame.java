/*
 * A tile-maze chase game in which the player collects dots while four guards roam. Start loads a
 * level from assets, splits it into a wall layer and an item layer, and places everyone on their
 * start cells. Update runs once per frame as a state machine (ready, playing, lost life, game
 * over, win). Draw renders the scrolled map, the sprites and the HUD. Movement is cell based: a
 * target cell is chosen only when the pixel step counter is zero, and pixels then advance by a
 * fixed step until a full tile is covered. Start must run before Update or Draw, because it builds
 * the drawing helper, the textures and the level geometry that both of them use.
 */
package mp.andro.Crushman;

import android.graphics.Paint;
import android.graphics.Rect;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import mp.andro.ATemplate.Advertisment;
import mp.andro.ATemplate.Core;
import mp.andro.ATemplate.GameSounds.GameSoundType;
import mp.andro.ATemplate.IRenderDevice;
import mp.andro.ATemplate.MyTexture;
import mp.andro.ATemplate.Origin;
import mp.andro.ATemplate.SpriteFont;
import mp.andro.AYami.R;
import mp.andro.gui.GuiRoot;

public class CrushmanGame {
	/**
	 * Created in Initialize; every sprite and box draw goes through it, so it is null until Start
	 * has run.
	 */
	CrushmanGame.Graphics gfx = null;
	// FONT W
	int FONTW = 15;
	/**
	 * FONTW serves as the line height and FONTWCHAR as the assumed per-character width. Centering
	 * and box sizes are estimated from these values, not from measured text.
	 */
	int FONTWCHAR = 9;

	/**
	 * Thin wrapper that sends textures to the shared sprite batch at an explicit width and height.
	 */
	class Graphics {
		public void drawImage(MyTexture myTexture, int _x, int _y, int w,
				int h) {
			IRenderDevice.spriteBatch.Draw(myTexture, _x, _y, w, h);
		}

		/**
		 * The anchor argument is ignored, and the texture is drawn at its natural size with its
		 * top-left corner at (_x, _y).
		 */
		public void drawImage(MyTexture myTexture, int _x, int _y, int anchorpoint) {
			drawImage(myTexture, _x, _y, myTexture.width, myTexture.height);
		}
	}

	/**
	 * Tile size in pixels. LoadLevel fixes it at 47 by 36, and every pixel-to-grid conversion and
	 * cell-completion test uses it.
	 */
	int MAPX_OFF, MAPY_OFF;

	/**
	 * Values for the state field, which selects the branch taken by Update and Draw.
	 */
	private final int STATE_READY = 1, STATE_LOSTLIFE = 2, STATE_LOSTGAME = 3,
			STATE_WIN = 4, STATE_GAME = 5;

	/** Table z pozycjami potworów */
	private int[] gameGUARD_POS_XGRID = { 1, 8, 8, 1 };

	/**
	 * Start cells for the four guards, indexed by guard number. calcItems overwrites them from the
	 * level's item layer.
	 */
	private int[] gameGUARD_POS_YGRID = { 1, 8, 1, 8 };

	/** Nasza mapa */
	private final int blocksTotal = 59;
	/**
	 * Wall and ground tile textures, indexed by the map cell value. LoadLevel fills them lazily,
	 * once per distinct value.
	 */
	private MyTexture[] imgBlocks = new MyTexture[blocksTotal];

	private final int pacTotal = 3 * 6;
	private MyTexture[] imgPac = new MyTexture[pacTotal];
	/**
	 * Level layers, row-major with index y * MAPX + x, so a level must fit in 1024 cells. MAP and
	 * itemMAP point at these same arrays during play.
	 */
	private short[] gameMAP = new short[1024];
	private short[] gameitemMAP = new short[1024];

	private final int itemsTotal = 5;
	private final int PACYOFF = 8;
	private MyTexture[] imgItems = new MyTexture[itemsTotal];
	private final int guardTotal = 5 * 2;
	private final int NUMGUARDFRAMES = 2;
	/**
	 * Guard sprites, indexed [frame][colour]. Frames 0 to 7 are the four directions times two
	 * animation steps and frames 8 to 9 are the caught animation; column 1 is the alternate colour
	 * used while guards are edible.
	 */
	private MyTexture[][] imgGuard = new MyTexture[guardTotal][NUMGUARDFRAMES];
	private int[] guardAnim = new int[4];
	private int dead = 0;

	private int gamePAC_POS_XGRID = 5;
	private int gamePAC_POS_YGRID = 5;
	private int animGuardCnt = 0;
	private int animGuardPos = 0;

	private int animPacCnt = 0; // animPac
	private int animPacPos = 0; // animPac
	private int pacAnim = 0;
	private int Score = 0;
	private int lifes;
	private int lifesMax = 3;
	static float xoff = 0;
	private byte itemOffY = 12;
	private int topScore = 100;
	int totalLevel = 5;

	/**
	 * A shared permutation of the four directions. AI swaps one random pair of it per call, so the
	 * order in which free directions are preferred drifts from frame to frame.
	 */
	int[] rand = { 1, 2, 3, 4 };

	/**
	 * Points or thresholds indexed by item type. Dot 100, eat ball 2500 (for the first guard
	 * eaten), bonus 10000, and a 30000 extra-life threshold at index 6. eScore is the working copy
	 * that gets doubled during play.
	 */
	private int[] extrasScore = { 0, 100, 2500, 10000, 0, 0, 30000 };
	private int[] eScore = new int[7];

	private int PAC_DEFAULT = 2;
	/**
	 * Pixels the player moves per frame. Initialize sets the default to 6 and the speed item
	 * doubles it.
	 */
	private int PAC_STEP = PAC_DEFAULT;

	private int PAC_D_X = 0;
	private int PAC_D_Y = 0;
	private int OPAC_D_X = 0;
	private int OPAC_D_Y = 0;

	private int PAC_POS_X = 0;
	private int PAC_POS_Y = 0;
	private int PAC_POS_XGRID = 0;
	private int PAC_POS_YGRID = 0;
	private boolean PAC_VISIBLE = true;

	int MAPX, MAPY;

	/** Maksymalna wartosc dla tylka */
	int MAXGROUND;

	private int GUARD_STEP = 2;
	private int[] GUARD_D_X = { 0, 0, 0, 0 };
	private int[] GUARD_D_Y = { 0, 0, 0, 0 };
	private int[] OGUARD_D_X = { 0, 0, 0, 0 };
	private int[] OGUARD_D_Y = { 0, 0, 0, 0 };

	private int[] GUARD_POS_X = { 0, 0, 0, 0 };
	private int[] GUARD_POS_Y = { 0, 0, 0, 0 };

	private int[] GUARD_POS_XGRID = { 0, 0, 0, 0 };
	private int[] GUARD_POS_YGRID = { 0, 0, 0, 0 };

	private boolean[] GUARD_VISIBLE = { true, true, true, true };
	private int[] GUARD_SCOREPOS = { 0, 0, 0, 0 };
	private int[] GUARD_SCORE = { 0, 0, 0, 0 };

	private boolean[] GUARD_EAT = { false, false, false, false };

	private int drawPAC_POS_X = 0;
	private int drawPAC_POS_Y = 0;

	private int[] drawGUARD_POS_X = { 0, 0, 0, 0 };
	private int[] drawGUARD_POS_Y = { 0, 0, 0, 0 };

	/**
	 * Start time in milliseconds of the current speed or eat power-up, or -1 when none is active.
	 * Each entry of timeStartGuard likewise times an eaten guard's respawn.
	 */
	private long timeStart = -1;
	private long[] timeStartGuard = { -1, -1, -1, -1 };

	boolean bPressed = true;
	int pressed = 0;
	int itemToWin;
	int itemToCur;
	// Game difficulty table: per level a guard step and a guard sight range
	private byte[] difficulty = { 2, 20,
			4, 3, 4, 3, 4, 3, 4, 6, 4, 6, 4, 6, 4, 9, 4, 9, 4, 9,
			5, 3, 5, 3, 5, 3, 5, 6, 5, 6, 5, 6, 5, 6, 5, 9, 5, 9, 5, 9,
			6, 3, 6, 3, 6, 3, 6, 3, 6, 6, 6, 6, 6, 6, 6, 9, 6, 9, 6, 9, 6, 9 };

	/**
	 * Item codes stored in the item layer. They also index extrasScore and eScore, and the code
	 * minus one indexes imgItems.
	 */
	private final byte BALL_CATCH = 1, BALL_EAT = 2, BALL_POINTS = 3,
			BALL_SPEED = 4, BALL_LIFE = 5, BALL_LIFE30k = 6;
	/**
	 * Bonus items handed out in order as the player collects dots. mixExtras shuffles this list at
	 * the start of each game.
	 */
	private byte[] extras = { BALL_POINTS, BALL_POINTS, BALL_POINTS,
			BALL_SPEED, BALL_SPEED, BALL_SPEED, BALL_SPEED, BALL_SPEED,
			BALL_SPEED, BALL_LIFE };
	int extrasCur;
	private byte extraMode = 0;
	private byte EMODE_SPEED = 1;
	private byte EMODE_EAT = 2;

	private int state;

	/**
	 * Order matters here. LoadLevel sets the tile counts and start cells that phaseGame_ResumeGame
	 * uses to position sprites. The difficulty lookup then overrides the GUARD_STEP set in
	 * Initialize.
	 */
	public void Start() {
		Initialize();
		lifes = lifesMax;
		for (int i = 0; i < eScore.length; i++) {
			eScore[i] = extrasScore[i];
		}
		itemToCur = 0;

		mixExtras();
		try {
			// If the level file cannot be opened or read, the method returns before the state is
			// set, and the game stays in whatever state it had.
			LoadLevel(UserProfile.m_MapLevel);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		GUARD_EAT[0] = false;
		GUARD_EAT[1] = false;
		GUARD_EAT[2] = false;
		GUARD_EAT[3] = false;
		PAC_VISIBLE = true;
		// Each level takes two bytes of the difficulty table. For level 0 the guard step is
		// difficulty[0] = 2 and the sight range is difficulty[1] = 20.
		GUARD_STEP = difficulty[UserProfile.m_MapLevel * 2];
		phaseGame_ResumeGame();
		state = STATE_READY;
		Core.sounds.PlaySound(GameSoundType.SND_FANFARE);
	}

	/**
	 * One frame of game logic. In the playing state the order is: player input and movement,
	 * power-up timers, a collision check, guard AI, then a second collision check so that contacts
	 * made by either mover are caught in the same frame.
	 */
	public void Update() {
		System.out.println("update");
		if (state == STATE_READY) {
			if (Core.input.keyAction1TPressed || Core.input.keyAction1TDown) {
				state = STATE_GAME;
			}
		} else if (state == STATE_LOSTLIFE) {
			PAC_VISIBLE = false;
			// Once lives reach zero this moves to game over; otherwise a tap or press restarts the
			// round from the start cells.
			if (lifes <= 0) {
				state = STATE_LOSTGAME;
			} else {
				if (Core.input.keyAction1TPressed || Core.input.keyAction1TDown) {
					// The round restarts without reloading the item layer, because itemMAP shares
					// its array with gameitemMAP. Collected dots therefore stay collected after a
					// lost life.
					phaseGame_ResumeGame();
					state = STATE_GAME;
					Advertisment.ShowSimpleAdd(false);
					PAC_VISIBLE = true;
					GUARD_EAT[0] = false;
					GUARD_EAT[1] = false;
					GUARD_EAT[2] = false;
					GUARD_EAT[3] = false;
				}
				// Guard animation keeps running in the lost-life state. animGuardCnt flips between
				// 0 and 1 every 4 frames.
				animGuardPos++;
				if (animGuardPos >= 4) {
					animGuardCnt++;
					animGuardPos = 0;
				}
				if (animGuardCnt >= 2) {
					animGuardCnt = 0;
				}
			}
		} else if (state == STATE_LOSTGAME) {
			PAC_VISIBLE = false;
			if (Core.input.keyAction1TPressed || Core.input.keyAction1TDown) {
				if (Score >= topScore)
					topScore = Score;
				UserProfile.Save();

				GuiRoot.SetActualPage(MainGame.GetThis().guiMainMenu);
			}
			animGuardPos++;
			if (animGuardPos >= 4) {
				animGuardCnt++;
				animGuardPos = 0;
			}
			if (animGuardCnt >= 2) {
				animGuardCnt = 0;
			}
		} else if (state == STATE_WIN) {
			if (Core.input.keyAction1TPressed || Core.input.keyAction1TDown) {
				// The level advances only when the score has reached topScore. From the last level
				// (4 of 5) the level is first set to 0 and then incremented to 1; from level 2 it
				// becomes 3.
				if (Score >= topScore) {
					topScore = Score;
					UserProfile.m_TopLevel = UserProfile.m_MapLevel + 1;
					if (UserProfile.m_MapLevel >= (totalLevel - 1))
						UserProfile.m_MapLevel = 0;
					if (UserProfile.m_MapLevel <= totalLevel)
						UserProfile.m_MapLevel++;
				}
				UserProfile.Save();

				GuiRoot.SetActualPage(MainGame.GetThis().guiHud);
			}
		} else {
			// The Home key sets the collected count to the target, so the next dot picked up
			// triggers the win.
			if (Core.input.keyHomePressed) {
				itemToCur = itemToWin;
			}
			// Only one direction is queued per frame, checked in the order up, down, left, right.
			// The queued direction is used at the next cell boundary.
			if (ifKeyUp()) {
				OPAC_D_Y = -1;
				OPAC_D_X = 0;
				bPressed = true;
			} else if (ifKeyDown()) {
				OPAC_D_Y = 1;
				OPAC_D_X = 0;
				bPressed = true;
			} else if (ifKeyLeft()) {
				OPAC_D_Y = 0;
				OPAC_D_X = -1;
				bPressed = true;
			} else if (ifKeyRight()) {
				OPAC_D_Y = 0;
				OPAC_D_X = 1;
				bPressed = true;
			}
			// Decisions are made only on a cell boundary (pressed == 0). The queued direction is
			// tried first; if blocked, the current direction continues; if that is blocked too,
			// the player stops.
			if (bPressed && pressed == 0) {
				if (testWalls(PAC_POS_XGRID + OPAC_D_X, PAC_POS_YGRID
						+ OPAC_D_Y)) {
					PAC_D_X = OPAC_D_X;
					PAC_D_Y = OPAC_D_Y;
					PAC_POS_XGRID += OPAC_D_X;
					PAC_POS_YGRID += OPAC_D_Y;
				}
				else if (testWalls(PAC_POS_XGRID + PAC_D_X, PAC_POS_YGRID
						+ PAC_D_Y)) {
					PAC_POS_XGRID += PAC_D_X;
					PAC_POS_YGRID += PAC_D_Y;
				} else {
					// Blocked both ways: the player stops, and the walking animation resets to
					// frame 0.
					bPressed = false;
					animPacCnt = 0;
				}

				pressed = 0;
			}
			if (bPressed) {
				PAC_POS_Y += PAC_D_Y * PAC_STEP;
				PAC_POS_X += PAC_D_X * PAC_STEP;
				pressed += PAC_STEP;

				animPacPos++;
				if (animPacPos >= 2) {
					animPacCnt++;
					animPacPos = 0;
				}
				if (animPacCnt >= 4) {
					animPacCnt = 0;
				}

				// The cell is complete once the pixel counter reaches the tile size on the moving
				// axis. At step 6, a 47-pixel horizontal move takes 8 frames (48 ≥ 47) and a
				// 36-pixel vertical move takes 6 frames.
				if ((pressed >= MAPX_OFF && PAC_D_Y == 0)
						|| (pressed >= MAPY_OFF && PAC_D_X == 0)) {
					pressed = 0;
					// Horizontal wrap-around. testWalls allows stepping off the map edge, so the
					// grid column jumps to the other side and the pixel position snaps to match.
					if (PAC_POS_XGRID > MAPX - 1) {
						PAC_POS_XGRID = 0;
					}
					if (PAC_POS_XGRID < 0) {
						PAC_POS_XGRID = MAPX - 1;
					}
					// Pixels snap to the grid so that any overshoot (48 instead of 47) does not
					// accumulate. Items are collected only on arrival at a cell.
					PAC_POS_Y = PAC_POS_YGRID * MAPY_OFF;
					PAC_POS_X = PAC_POS_XGRID * MAPX_OFF;
					testItems(PAC_POS_XGRID, PAC_POS_YGRID);
				}
			} else {
				animPacCnt = 0;
			}

			// Both power-ups share one timer, and picking up an eat ball restarts it. When it
			// expires, the mode is cleared and any doubled speed returns to the default.
			if (timeStart != -1) {
				long time = System.currentTimeMillis();
				if (extraMode == EMODE_EAT) {
					// During the last 2 of the 10 seconds of eat mode, blink toggles every 250 ms
					// of elapsed time (counted in ms); blink selects the guard image column.
					if ((time - timeStart) >= 8000) {
						_blink += (int) (Core.elapsedTime * 1000);
						if (_blink >= 250) {
							blink++;
							blink %= 2;
							_blink = 0;
						}
					} else {
						blink = 1;
					}
				} else {
					blink = 1;
				}
				if ((time - timeStart) >= 10000) { // 10sec for items
					timeStart = -1;
					extraMode = 0;
					PAC_STEP = PAC_DEFAULT;
				}

			}
			// Set when a guard caught the player in the first check, so the second check cannot
			// take another life in the same frame.
			boolean eatednow = false;
			// A collision means sharing a grid cell, not overlapping pixels. Outside eat mode this
			// costs a life; in eat mode the guard is sent home and scores the current guard value,
			// which then doubles (2500, 5000, 10000, …).
			for (int i = 0; i < 4; i++) {
				if (GUARD_VISIBLE[i] != true)
					continue;
				if (PAC_POS_XGRID == GUARD_POS_XGRID[i]
						&& PAC_POS_YGRID == GUARD_POS_YGRID[i]) {
					if (extraMode != EMODE_EAT) {
						Advertisment.ShowSimpleAdd(true);
						state = STATE_LOSTLIFE;
						lifes--;
						GUARD_EAT[i] = true;
						eatednow = true;
						dead = 0;
						Core.sounds.PlaySound(GameSoundType.SND_HONK);
					} else {
						GUARD_VISIBLE[i] = false;
						GUARD_POS_XGRID[i] = gameGUARD_POS_XGRID[i];
						GUARD_POS_YGRID[i] = gameGUARD_POS_YGRID[i];
						restGuardOnCell(i);
						timeStartGuard[i] = System.currentTimeMillis();
						Score += eScore[BALL_EAT];
						GUARD_SCORE[i] = eScore[BALL_EAT];
						eScore[BALL_EAT] *= 2;
						GUARD_SCOREPOS[i] = 0;
						Core.sounds.PlaySound(GameSoundType.SND_COIN);

						// The extra-life threshold doubles each time it is crossed (30000, 60000,
						// …). Only one life is granted per check, even if the score jumps past
						// several thresholds at once.
						if (Score >= eScore[BALL_LIFE30k]) {
							eScore[BALL_LIFE30k] *= 2;
							lifes++;
						}
					}
					break;
				}

			}

			// Any exception thrown by the guard logic is swallowed, and the frame carries on to
			// the second collision check.
			try {
				AI(0);
				AI(1);
				AI(2);
				AI(3);
			} catch (Exception e) {

			}
			if (!eatednow)
				for (int i = 0; i < 4; i++) {
					if (GUARD_VISIBLE[i] != true)
						continue;
					if (PAC_POS_XGRID == GUARD_POS_XGRID[i]
							&& PAC_POS_YGRID == GUARD_POS_YGRID[i]) {
						if (extraMode != EMODE_EAT) {
							Advertisment.ShowSimpleAdd(true);
							state = STATE_LOSTLIFE;
							lifes--;
							GUARD_EAT[i] = true;
							dead = 0;
							Core.sounds.PlaySound(GameSoundType.SND_HONK);
						} else {
							GUARD_VISIBLE[i] = false;
							GUARD_POS_XGRID[i] = gameGUARD_POS_XGRID[i];
							GUARD_POS_YGRID[i] = gameGUARD_POS_YGRID[i];
							restGuardOnCell(i);
							timeStartGuard[i] = System.currentTimeMillis();
							Score += eScore[BALL_EAT];
							GUARD_SCORE[i] = eScore[BALL_EAT];
							eScore[BALL_EAT] *= 2;
							GUARD_SCOREPOS[i] = 0;
							Core.sounds.PlaySound(GameSoundType.SND_COIN);
							if (Score >= eScore[BALL_LIFE30k]) {

								eScore[BALL_LIFE30k] *= 2;
								lifes++;
							}
						}
						break;
					}

				}

			// animGuardPos counts frames; every 4 frames animGuardCnt toggles between the two
			// guard animation steps.
			animGuardPos++;
			if (animGuardPos >= 4) {
				animGuardCnt++;
				animGuardPos = 0;
			}
			if (animGuardCnt >= 2) {
				animGuardCnt = 0;
			}
			System.out.println("endupdate");
		}
	}

	/**
	 * A cell is open to a guard when it lies inside the map, is not a wall (value ≤ MAXGROUND), is
	 * not the player's cell during eat mode, and is not occupied by another guard. Guards
	 * therefore never step onto the player while they are edible.
	 */
	private boolean addDir(int x, int y, int guard) {
		if (!(x < 0 || x >= MAPX || y < 0 || y >= MAPY)) {
			if (!(MAP[y * MAPX + x] > MAXGROUND
					|| (extraMode == EMODE_EAT && x == PAC_POS_XGRID && y == PAC_POS_YGRID))) {
				for (int i = 0; i < 4; i++) {
					if (i == guard)
						continue;
					if (x == GUARD_POS_XGRID[i] && y == GUARD_POS_YGRID[i]) {
						return false;
					}
				}
				return true;
			}
		}
		return false;
	}

	// directions used by the guards' AI
	private final int UP = 1, DOWN = 2, LEFT = 3, RIGHT = 4;
	/**
	 * Per guard, the last chosen direction (UP to RIGHT, or 0). Reversing that direction is
	 * excluded unless no other way is open. Only indices 0 to 3 of move and track are used.
	 */
	private int[] move = new int[5];
	/**
	 * Marks which guards chase the player. A guard that spots the player becomes the only tracker;
	 * an eaten guard hands tracking to the next guard number.
	 */
	private boolean[] track = { true, false, false, false, false };
	private int[] guardpressed = new int[4];
	private boolean[] guardbPressed = new boolean[4];

	/**
	 * Chooses a direction for guard i and moves it one pixel step. A new direction only takes
	 * effect in moveAI when the guard is on a cell boundary, so choices made mid-cell are
	 * overwritten each frame.
	 */
	private void AI(int i) {
		// While waiting to respawn, the guard is held on its start cell, and its screen position
		// is refreshed for the off-screen test below.
		if (timeStartGuard[i] != -1) {
			GUARD_POS_XGRID[i] = gameGUARD_POS_XGRID[i];
			GUARD_POS_YGRID[i] = gameGUARD_POS_YGRID[i];
			paintGuard(i, true);
			if (track[i]) {
				track[(i + 1) % 4] = true;
				track[i] = false;
			}

			// The guard respawns only after 10 seconds, and only when its start cell is off screen
			// and more than 5 cells from the player on either axis. For example, with the player
			// at column 10, a start cell at column 4 qualifies.
			long time = System.currentTimeMillis();
			System.out.println("x " + drawGUARD_POS_X[i]);
			System.out.println("y " + drawGUARD_POS_Y[i]);

			// Process if off screen and just far enough from pac
			if (((drawGUARD_POS_X[i] < 0
					|| drawGUARD_POS_X[i] > SCR_W - MAPX_OFF
					|| drawGUARD_POS_Y[i] < 0 || drawGUARD_POS_Y[i] > SCR_H
					- MAPY_OFF)
					&& (PAC_POS_XGRID - 5 > GUARD_POS_XGRID[i]
							|| GUARD_POS_XGRID[i] > PAC_POS_XGRID + 5 || PAC_POS_YGRID
					- 5 > GUARD_POS_YGRID[i]
							|| GUARD_POS_YGRID[i] > PAC_POS_YGRID + 5)))
				if ((time - timeStartGuard[i]) >= 10000) {
					timeStartGuard[i] = -1;
					GUARD_VISIBLE[i] = true;
				}

		}
		System.out.println("z ");
		if (GUARD_VISIBLE[i]) {
			int dirs = 0, currentDirection = 0;
			int x = GUARD_POS_XGRID[i];
			int y = GUARD_POS_YGRID[i];
			int iDX = GUARD_D_X[i];
			int iDY = GUARD_D_Y[i];

			// seePacman's direction result is not used here; any non-negative result makes this
			// guard the sole tracker.
			if (seePacman(x, y, PAC_POS_XGRID, PAC_POS_YGRID) >= 0) {
				track[0] = false;
				track[1] = false;
				track[2] = false;
				track[3] = false;
				track[i] = true;
			}

			// way is indexed by direction constant (index 0 unused). Each open neighbour that is
			// not a reversal of move[i] is marked.
			int way[] = { 0, 0, 0, 0, 0 };
			if (addDir(x + 1, y, i)) {
				if (move[i] != LEFT) {
					way[RIGHT] = 1;
					dirs++;
				}
			}
			if (addDir(x - 1, y, i)) {
				if (move[i] != RIGHT) {
					way[LEFT] = 1;
					dirs++;
				}
			}
			if (addDir(x, y - 1, i)) {
				if (move[i] != DOWN) {
					way[UP] = 1;
					dirs++;
				}
			}
			if (addDir(x, y + 1, i)) {
				if (move[i] != UP) {
					way[DOWN] = 1;
					dirs++;
				}
			}

			// Dead end: the guard falls back to reversing. Only one axis of GUARD_D is ever
			// non-zero, so iDX == iDY means the guard is at rest, and the reversal is taken from
			// move[i] instead.
			if (dirs == 0) {
				if (iDX > 0)
					way[LEFT] = 1;
				if (iDX < 0)
					way[RIGHT] = 1;
				if (iDY > 0)
					way[UP] = 1;
				if (iDY < 0)
					way[DOWN] = 1;
				if (iDX == iDY) {
					if (move[i] == LEFT)
						way[RIGHT] = 1;
					if (move[i] == RIGHT)
						way[LEFT] = 1;
					if (move[i] == UP)
						way[DOWN] = 1;
					if (move[i] == DOWN)
						way[UP] = 1;
				}

			}

			// The tracking guard heads along whichever axis is farther from the player. For
			// example, a player 2 right and 5 down gives DOWN; equal distances choose the
			// horizontal axis.
			if (track[i]) {

				int ii = PAC_POS_XGRID - x;
				int jj = PAC_POS_YGRID - y;
				if (Math.abs(jj) > Math.abs(ii))
				{
					if (jj > 0) {
						currentDirection = DOWN;
					} else {
						currentDirection = UP;
					}
				} else {
					if (ii > 0) {
						currentDirection = RIGHT;
					} else {
						currentDirection = LEFT;
					}
				}
			}
			// losowe wybranie: any free direction overrides the tracked one
			int ii = Core.getRandom(4);
			// One random swap per call perturbs the shared order. The tracked direction survives
			// only when no entry of way is set.
			int jj = Core.getRandom(4);
			int _b = rand[ii];
			rand[ii] = rand[jj];
			rand[jj] = _b;
			for (int r = 0; r < 4; r++) {
				if (way[rand[r]] == 1) {
					currentDirection = rand[r];
					break;
				}
			}

			// When move is 0, moveAI sets no new direction, and the guard only finishes any cell
			// it is already crossing.
			move[i] = currentDirection;
			moveAI(currentDirection, i);
			System.out.println("aiout");
		}
	}

	/**
	 * Looks along the guard's row or column, up to num cells (upper bounds exclusive), stopping at
	 * the first wall. It returns the direction toward the player, or away from the player in eat
	 * mode, or -1 if the player is not seen.
	 */
	int seePacman(int x, int y, int pacX, int pacY) {
		int jj = y * MAPX;
		// The sight range comes from the level's difficulty byte, dropping to 2 in eat mode. With
		// range 6 and the guard at (3,4), the rightward scan covers columns 3 to 8 on row 4.
		int num;
		if (extraMode != EMODE_EAT)
			num = difficulty[UserProfile.m_MapLevel * 2 + 1];
		else
			num = 2;
		final int imax = Math.min(MAPX, x + num);
		final int jmax = Math.min(MAPY, y + num);
		final int imin = Math.max(0, x - num);
		final int jmin = Math.max(0, y - num);
		int ii;
		if (y == pacY)
			for (ii = x; ii < imax; ii++) {
				if (MAP[ii + jj] > MAXGROUND) {
					break;
				}
				if (ii == pacX) {
					return extraMode != EMODE_EAT ? RIGHT : LEFT;
				}
			}
		if (y == pacY) {
			for (ii = x; ii >= imin; ii--) {
				if (MAP[ii + jj] > MAXGROUND) {
					break;
				}
				if (ii == pacX) {
					return extraMode != EMODE_EAT ? LEFT : RIGHT;
				}
			}
		}
		// Vertical checks reuse jj, which now holds a row number instead of the row offset used by
		// the horizontal scans.
		if (x == pacX) {
			for (jj = y; jj < jmax; jj++) {
				if (MAP[jj * MAPX + x] > MAXGROUND) {
					break;
				}
				if (jj == pacY) {
					return extraMode != EMODE_EAT ? DOWN : UP;
				}
			}
		}
		if (x == pacX) {
			for (jj = y; jj >= jmin; jj--) {
				if (MAP[jj * MAPX + x] > MAXGROUND) {
					break;
				}
				if (jj == pacY) {
					return extraMode != EMODE_EAT ? UP : DOWN;
				}
			}
		}

		return -1;
	}

	/**
	 * Puts guard i's pixels on its grid cell and drops the step it was taking, as an eaten guard
	 * starts again at its start cell.
	 */
	private void restGuardOnCell(int i) {
		GUARD_POS_X[i] = GUARD_POS_XGRID[i] * MAPX_OFF;
		GUARD_POS_Y[i] = GUARD_POS_YGRID[i] * MAPY_OFF;
		GUARD_D_X[i] = 0;
		GUARD_D_Y[i] = 0;
		guardpressed[i] = 0;
		guardbPressed[i] = false;
	}

	/**
	 * Converts a direction into a pixel velocity of ±GUARD_STEP. The grid cell is changed by
	 * exactly one (velocity / GUARD_STEP) when a move starts from rest.
	 */
	private void moveAI(int move, int i) {
		if (move == UP) {
			OGUARD_D_Y[i] = -GUARD_STEP;
			OGUARD_D_X[i] = 0;
			guardbPressed[i] = true;
		} else if (move == DOWN) {
			OGUARD_D_Y[i] = GUARD_STEP;
			OGUARD_D_X[i] = 0;
			guardbPressed[i] = true;
		} else if (move == LEFT) {
			OGUARD_D_Y[i] = 0;
			OGUARD_D_X[i] = -GUARD_STEP;
			guardbPressed[i] = true;
		} else if (move == RIGHT) {
			OGUARD_D_Y[i] = 0;
			OGUARD_D_X[i] = GUARD_STEP;
			guardbPressed[i] = true;
		}
		// Only a guard at rest (guardpressed == 0) adopts the new velocity and target cell; a
		// guard part-way through a cell keeps its current velocity.
		if (guardbPressed[i] && guardpressed[i] == 0) {
			GUARD_D_X[i] = OGUARD_D_X[i];
			GUARD_D_Y[i] = OGUARD_D_Y[i];
			GUARD_POS_XGRID[i] += OGUARD_D_X[i] / GUARD_STEP;
			GUARD_POS_YGRID[i] += OGUARD_D_Y[i] / GUARD_STEP;
			guardpressed[i] = 0;
		}

		if (guardbPressed[i]) {
			GUARD_POS_Y[i] += GUARD_D_Y[i];
			GUARD_POS_X[i] += GUARD_D_X[i];
			guardpressed[i] += GUARD_STEP;
			// Same completion rule as the player. With GUARD_STEP 4, a horizontal cell takes 12
			// frames (48 ≥ 47), after which the guard stops, wraps horizontally and snaps to the
			// grid.
			if ((guardpressed[i] >= MAPX_OFF && GUARD_D_Y[i] == 0)
					|| (guardpressed[i] >= MAPY_OFF && GUARD_D_X[i] == 0)) {
				guardpressed[i] = 0;
				GUARD_D_X[i] = 0;
				GUARD_D_Y[i] = 0;
				if (GUARD_POS_XGRID[i] > MAPX - 1) {
					GUARD_POS_XGRID[i] = 0;
				}
				if (GUARD_POS_XGRID[i] < 0) {
					GUARD_POS_XGRID[i] = MAPX - 1;
				}
				GUARD_POS_Y[i] = GUARD_POS_YGRID[i] * MAPY_OFF;
				GUARD_POS_X[i] = GUARD_POS_XGRID[i] * MAPX_OFF;
				guardbPressed[i] = false;
			}
		}
	}

	/**
	 * Collects the item on the cell the player just entered, and may then place the next bonus on
	 * the player's start cell. Empty or out-of-map cells return true with no effect; the return
	 * value is not read by Update.
	 */
	private boolean testItems(int _x, int _y)
	{
		int x = _x, y = _y;
		if (x < 0 || y < 0 || x >= MAPX || y >= MAPY) {
			return true;
		}
		if (itemMAP[y * MAPX + x] == 0) {
			return true;
		}
		int img = itemMAP[y * MAPX + x];
		itemMAP[y * MAPX + x] = 0;
		int[] pos = new int[2];
		retItemPos(x, y, img, pos);

		{
			// Eat balls score through guards eaten, not on pickup. Speed and life items add 0
			// points, because their eScore entries are 0.
			if (img != BALL_EAT) {
				Score += eScore[img];
			}
			if (Score >= eScore[BALL_LIFE30k]) // +1 life per treshhold
			{
				eScore[BALL_LIFE30k] *= 2;
				lifes++;
			}
			if (img != BALL_CATCH) {
				Core.sounds.PlaySound(GameSoundType.SND_CHIME);
			}
		}

		// Picking up an eat ball resets the guard value to 2500 and starts the 10-second eat
		// timer. A speed item is ignored while any power-up is active.
		if (img == BALL_EAT) {
			eScore[img] = extrasScore[img];
			extraMode = EMODE_EAT;
			timeStart = System.currentTimeMillis();
		} else if (img == BALL_LIFE) {
			lifes++;
		} else if (img == BALL_CATCH) {
			Core.sounds.PlaySound(GameSoundType.SND_FLOOP);
			itemToCur++;
			if (itemToCur >= itemToWin) {
				Advertisment.ShowSimpleAdd(true);
				Core.sounds.PlaySound(GameSoundType.SND_BUBBLE);
				state = STATE_WIN;
			}
		} else if (img == BALL_SPEED) {
			if (extraMode == 0) {
				timeStart = System.currentTimeMillis();
				extraMode = EMODE_SPEED;
				PAC_STEP = PAC_DEFAULT << 1;
			}
		}
		// A bonus item is placed on the start cell when the count reaches one less than each tenth
		// of the target. With 200 dots, idiv is 20, so bonuses appear at counts 19, 39, and so on,
		// until the ten extras run out.
		int idiv = itemToWin / 10;
		if ((itemToCur % idiv) == (idiv - 1)) {
			x = gamePAC_POS_XGRID;
			y = gamePAC_POS_YGRID;

			if (extrasCur >= extras.length)
				return false;
			itemMAP[y * MAPX + x] = extras[extrasCur];
			img = extras[extrasCur];
			extrasCur++;
			retItemPos(x, y, img, pos);

		}

		return false;
	}

	/**
	 * Returns true for passable cells: ground (value ≤ MAXGROUND) and anything off the map, which
	 * lets the player walk off an edge and wrap.
	 */
	private boolean testWalls(int x, int y) {
		if (x < 0 || y < 0 || x >= MAPX || y >= MAPY) {
			return true;
		}

		if (MAXGROUND >= MAP[y * MAPX + x]) {
			return true;
		}
		return false;
	}

	/**
	 * Touch steering: a held touch to the right of the player sprite's drawn position counts as
	 * right when the horizontal offset exceeds the vertical one. An exact diagonal tie falls back
	 * to the key flag. The other three direction checks work the same way.
	 */
	private boolean ifKeyRight() {
		if (Core.input.keyAction1TDown) {
			float x = Core.input.ActionX, y = Core.input.ActionY;
			float dx = Math.abs(x - drawPAC_POS_X);
			float dy = Math.abs(y - drawPAC_POS_Y);
			if (x > drawPAC_POS_X && dy < dx)
				return true;
		}
		return Core.input.keyRightPressed;
	}

	private boolean ifKeyLeft() {
		if (Core.input.keyAction1TDown) {
			float x = Core.input.ActionX, y = Core.input.ActionY;
			float dx = Math.abs(x - drawPAC_POS_X);
			float dy = Math.abs(y - drawPAC_POS_Y);
			if (x < drawPAC_POS_X && dy < dx)
				return true;
		}
		return Core.input.keyLeftPressed;
	}

	private boolean ifKeyDown() {
		if (Core.input.keyAction1TDown) {
			float x = Core.input.ActionX, y = Core.input.ActionY;
			float dx = Math.abs(x - drawPAC_POS_X);
			float dy = Math.abs(y - drawPAC_POS_Y);
			if (y > drawPAC_POS_Y && dy > dx)
				return true;
		}
		return Core.input.keyDownPressed;
	}

	private boolean ifKeyUp() {
		if (Core.input.keyAction1TDown) {
			float x = Core.input.ActionX, y = Core.input.ActionY;
			float dx = Math.abs(x - drawPAC_POS_X);
			float dy = Math.abs(y - drawPAC_POS_Y);
			if (y < drawPAC_POS_Y && dy > dx)
				return true;
		}
		return Core.input.keyUpPressed;
	}

	/**
	 * Clips drawing to the view rectangle, paints the playfield, then overlays the message box for
	 * the ready, game-over or win state.
	 */
	public void Draw() {
		Rect rc = new Rect();
		rc.left = (int)IRenderDevice.viewTransX;
		rc.top = (int)IRenderDevice.viewTransY;
		rc.right = (int)(rc.left+IRenderDevice.viewWidth);
		rc.bottom = (int)(rc.top + IRenderDevice.viewHeight);
		Core.renderDevice.GetCanvas().clipRect(rc);

		System.out.println("draw");
		paintGame();
		if (state == STATE_READY) {
			paintGame_Ready();
			System.out.println("edraw");
		} else if (state == STATE_LOSTLIFE) {
			System.out.println("edraw");
		} else if (state == STATE_LOSTGAME) {
			paintGame_Lose();
			System.out.println("edraw");
		} else if (state == STATE_WIN) {
			paintGame_Win();
			System.out.println("edraw");
		} else {
			System.out.println("edraw");
			Rect rc2 = new Rect(0, 0, (int)IRenderDevice.devWidth, (int)IRenderDevice.devHeight);
			Core.renderDevice.GetCanvas().clipRect(rc2);
		}
	}

	/**
	 * Stretches the single black texture over the given rectangle. Drawing goes through the gfx
	 * field, not the parameter.
	 */
	private void drawCustomBox(CrushmanGame.Graphics graphics, int x, int y,
			int w, int h) {
		gfx.drawImage(this.oneblack, x, y, w, h);
	}

	/**
	 * Top y that vertically centres a line of height fh; for example, a 480-pixel view and FONTW
	 * 15 give 232.
	 */
	private int getCenteredStringFontH(int fh) {
		return (SCR_H - fh) >> 1;
	}

	/**
	 * Draws a black box behind the ready text, sized from the character-width estimate, then draws
	 * the text with a one-pixel black shadow under white.
	 */
	private void paintGame_Ready() {
		int y = getCenteredStringFontH(FONTW) - FONTW;
		String s = " " + IRenderDevice.GetResString(R.string.gui_ready) + " ";
		int x = this.getCenteredStringFontW(s, FONTWCHAR);
		drawCustomBox(gfx, x, y, FONTWCHAR * s.length(), (FONTW * 3) / 2);

		this.drawFontString(NormalFont, s, x + 1, y + 1, 0xff000000);
		this.drawFontString(NormalFont, s, x, y, 0xffffffff);
		y += FONTW;
		return;
	}

	/**
	 * Two-line box sized to the longer of the two strings, plus one character of padding on each
	 * side. On the last level the title changes to the final-win message.
	 */
	private void paintGame_Win() {
		int y = getCenteredStringFontH(FONTW) - FONTW * 2;
		
		String ss = IRenderDevice.GetResString(R.string.gui_finished);
		String s = IRenderDevice.GetResString(R.string.gui_score) + " " + Score;
				if (UserProfile.m_MapLevel >= (totalLevel - 1))
					ss = IRenderDevice.GetResString(R.string.gui_win);
		int x = this.getCenteredStringFontW(ss, FONTWCHAR);
		int x1 = this.getCenteredStringFontW(s, FONTWCHAR);
		if (ss.length() > s.length()) {
			drawCustomBox(gfx, x - FONTWCHAR, y - FONTW, FONTWCHAR
					* (ss.length() + 2), FONTW * 2 + (FONTW * 3) / 2);
		} else {
			drawCustomBox(gfx, x1 - FONTWCHAR, y - FONTW, FONTWCHAR
					* (s.length() + 2), FONTW * 2 + (FONTW * 3) / 2);
		}
		this.drawFontString(NormalFont, ss, x + 1, y - FONTW + 1, 0xff000000);
		this.drawFontString(NormalFont, ss, x, y - FONTW, 0xffffffff);
		y += FONTW;

		this.drawFontString(NormalFont, s, x1 + 1, y + 1, 0xff000000);
		this.drawFontString(NormalFont, s, x1, y, 0xffffffff);
		return;
	}

	/**
	 * Same two-line layout as the win box, showing the game-over text and the final score.
	 */
	private void paintGame_Lose() {
		int y = getCenteredStringFontH(FONTW) - FONTW * 2;
		String s = IRenderDevice.GetResString(R.string.gui_over);
		String t = IRenderDevice.GetResString(R.string.gui_score) + " " + Score;
		int x = this.getCenteredStringFontW(s, FONTWCHAR);
		int x1 = this.getCenteredStringFontW(t, FONTWCHAR);
		if (s.length() > t.length()) {
			drawCustomBox(gfx, x - FONTWCHAR, y - FONTW, FONTWCHAR
					* (s.length() + 2), FONTW * 2 + (FONTW * 3) / 2);
		} else {
			drawCustomBox(gfx, x1 - FONTWCHAR, y - FONTW, FONTWCHAR
					* (t.length() + 2), FONTW * 2 + (FONTW * 3) / 2);
		}
		this.drawFontString(NormalFont, s, x + 1, y - FONTW + 1, 0xff000000);
		this.drawFontString(NormalFont, s, x, y - FONTW, 0xffffffff);
		y += FONTW;

		this.drawFontString(NormalFont, t, x1 + 1, y + 1, 0xff000000);
		this.drawFontString(NormalFont, t, x1, y, 0xffffffff);
		return;
	}

	SpriteFont NormalFont;
	int SCR_W, SCR_H;
	private int SCR_W2, SCR_W3, SCR_W4, SCR_W5, SCR_W6, SCR_H2, SCR_H3, SCR_H4,
			SCR_H5, SCR_H6;

	/**
	 * Caches view dimensions and loads every texture except the level-specific wall tiles, which
	 * LoadLevel loads on demand.
	 */
	void Initialize() {
		gfx = new Graphics();

		SCR_W = (int) IRenderDevice.viewWidth;
		SCR_H = (int) IRenderDevice.viewHeight;
		// The shifts give fractions of the width, not the halves and thirds the names might
		// suggest. At 800 pixels wide: W2 200, W3 100, W4 50, W5 25, W6 12.
		SCR_W2 = SCR_W >> 2;
		SCR_W3 = SCR_W >> 3;
		SCR_W4 = SCR_W >> 4;
		SCR_W5 = SCR_W >> 5;
		SCR_W6 = SCR_W >> 6;

		SCR_H2 = SCR_H >> 2;
		SCR_H3 = SCR_H >> 3;
		SCR_H4 = SCR_H >> 4;
		SCR_H5 = SCR_H >> 5;
		SCR_H6 = SCR_H >> 6;
		// These values are defaults; Start replaces GUARD_STEP with the level's difficulty byte
		// after the level is loaded.
		PAC_DEFAULT = 6;
		GUARD_STEP = 6;

		NormalFont = SpriteFont.LoadCustom("comic.ttf", 20, true);
		mGameItem = getImg("/score000.gif");
		mGameLives = getImg("/lives000.gif");
		oneblack = Core.renderDevice.LoadTexture(R.drawable.black);
		for (int i = 0; i < itemsTotal; i++) {
			imgItems[i] = getImg("/item00" + i + ".gif");
		}
		for (int i = 0; i < pacTotal; i++) {
			if (i < 10) {
				imgPac[i] = getImg("/pac0" + i + ".gif");
			} else {
				imgPac[i] = getImg("/pac" + i + ".gif");
			}
		}
		// Both loops load guard00 to guard09 into both colour columns. The loop after them
		// replaces column 1 of frames 0 to 7 with the alternate-colour images, so the caught
		// frames 8 and 9 have one colour.
		int i = 0;
		for (; i < 8; i++) {
			imgGuard[i][0] = getImg("/guard0" + i + ".gif");
			imgGuard[i][1] = imgGuard[i][0];
		}
		for (; i < 10; i++) {
			imgGuard[i][0] = getImg("/guard0" + i + ".gif");
			imgGuard[i][1] = imgGuard[i][0];
		}

		for (i = 0; i < 8; i++) {
			imgGuard[i][1] = getImg("/guard0" + i + "_.gif");
		}

		MAPX_POS = SCR_W >> 1;
		MAPY_POS = SCR_H >> 1;
		return;
	}

	int MAP_POS_X, MAP_POS_Y;
	int MAPX_POS, MAPY_POS;

	/**
	 * Positions the map so the player sprite is centred on screen, then clamps so the view stays
	 * within the map. For example, with an 800-pixel view, a 40-pixel sprite and the player at x
	 * 94, the offset would be 286, which is clamped to -23 (half a tile).
	 */
	private void paintGame() {
		MAP_POS_X = -(PAC_POS_X - (SCR_W - imgPac[0].width) / 2);
		MAP_POS_Y = -(PAC_POS_Y - (SCR_H - imgPac[0].height) / 2);
		if (MAP_POS_X >= -(MAPX_OFF >> 1)) {
			MAP_POS_X = -(MAPX_OFF >> 1);
		}
		if (MAP_POS_Y >= 0) {
			MAP_POS_Y = 0;
		}
		int maxx = ((MAPX_OFF * MAPX) - SCR_W);
		if (MAP_POS_X <= -maxx) {
			MAP_POS_X = -maxx;
		}
		// The bottom clamp leaves an extra half tile, so wall images that rise above their cell in
		// the last row are not cut off.
		int maxy = ((MAPY_OFF * MAPY) - SCR_H) - (MAPY_OFF >> 1);
		if (MAP_POS_Y <= -maxy) {
			MAP_POS_Y = -maxy;
		}
		paintAll();
		// Eaten guards show their score at their last drawn position, rising one pixel per frame
		// for 47 frames (MAPX_OFF).
		for (int i = 0; i < 4; i++) {
			if (GUARD_VISIBLE[i] != true) {
				if (GUARD_SCOREPOS[i] <= MAPX_OFF) {
					drawFontString(NormalFont, "" + GUARD_SCORE[i],
							drawGUARD_POS_X[i] + 1, drawGUARD_POS_Y[i]
									- GUARD_SCOREPOS[i] + 1, 0xff000000);
				}

				if (GUARD_SCOREPOS[i] <= MAPX_OFF) {
					drawFontString(NormalFont, "" + GUARD_SCORE[i],
							drawGUARD_POS_X[i], drawGUARD_POS_Y[i]
									- GUARD_SCOREPOS[i], 0xffffffff);
				}
				GUARD_SCOREPOS[i]++;
			}
		}

		paintScoreGame();
		return;
	}

	/**
	 * Background colour per level, indexed by the map level number. It is used only when the
	 * detail setting is not 2.
	 */
	private final int[] colorsMap = { getColorOfRGB(0, 0, 0), getColorOfRGB(51, 153, 153),
			getColorOfRGB(102, 153, 0), getColorOfRGB(153, 153, 51),
			getColorOfRGB(204, 102, 153), getColorOfRGB(204, 204, 51),
			getColorOfRGB(204, 153, 51), getColorOfRGB(102, 153, 21),
			getColorOfRGB(255, 51, 0), getColorOfRGB(204, 204, 51),
			getColorOfRGB(255, 204, 51), getColorOfRGB(255, 255, 102),
			getColorOfRGB(255, 255, 102), getColorOfRGB(255, 204, 102),
			getColorOfRGB(153, 255, 255), getColorOfRGB(204, 255, 51),
			getColorOfRGB(255, 153, 255), getColorOfRGB(204, 255, 0),
			getColorOfRGB(255, 255, 255), getColorOfRGB(255, 153, 255),
			getColorOfRGB(255, 102, 51), getColorOfRGB(255, 204, 102),
			getColorOfRGB(204, 255, 0), getColorOfRGB(255, 51, 0),
			getColorOfRGB(204, 255, 0), getColorOfRGB(255, 255, 102),
			getColorOfRGB(153, 255, 51), getColorOfRGB(255, 255, 153),
			getColorOfRGB(255, 255, 51), getColorOfRGB(255, 255, 153),
			getColorOfRGB(204, 255, 51) };
	private int blink = 1;
	private int _blink = 0;
	private DataInputStream dis = null;
	Paint paint = new Paint();
	private short[] MAP = null;
	private short[] itemMAP = null;

	/**
	 * Packs the channels into ARGB with full alpha. Subtracting 0x01000000 wraps to 0xFF in the
	 * top byte, so (51,153,153) gives 0xFF339999.
	 */
	private int getColorOfRGB(int _r, int _g, int _b) {
		return ((((_r << 8) + _g) << 8) + _b) - 0x01000000;
	}

	/**
	 * Draws only the visible tiles plus a one-tile margin, row by row. Each guard and the player
	 * is drawn right after its own cell, so rows further down the screen overlap sprites above
	 * them.
	 */
	private void paintAll() {
		// At detail 2 each ground tile is drawn; at any other detail a flat colour fill replaces
		// them.
		if (Core.detail != 2) {
			paint.setColor(colorsMap[UserProfile.m_MapLevel]);
			Core.renderDevice.GetCanvas().drawRect(0, 0, SCR_W, SCR_H, paint);
		}

		final int tilex = (SCR_W / MAPX_OFF) + 2;
		final int tiley = (SCR_H / MAPY_OFF) + 2;

		final int imin = Math.max(0, -MAP_POS_Y / MAPY_OFF);
		final int jmin = Math.max(0, -MAP_POS_X / MAPX_OFF);

		final int imax = imin + tiley;
		final int jmax = jmin + tilex;
		if (Core.detail == 2) {
			for (int i = imin; i < imax; ++i) {
				for (int j = jmin; j < jmax; ++j) {
					paintGroundMap(j, i);
				}
			}
		}

		// The prepass only updates each guard's screen position, which AI's off-screen test and
		// the score popups use even when the guard's cell is not drawn.
		paintGuard(0, true);
		paintGuard(1, true);
		paintGuard(2, true);
		paintGuard(3, true);

		for (int i = imin; i < imax; i++) {
			for (int j = jmin; j < jmax; j++) {
				paintMap(j, i);
				if (j == GUARD_POS_XGRID[0] && i == GUARD_POS_YGRID[0]) {
					paintGuard(0, false);
				}
				if (j == GUARD_POS_XGRID[1] && i == GUARD_POS_YGRID[1]) {
					paintGuard(1, false);
				}
				if (j == GUARD_POS_XGRID[2] && i == GUARD_POS_YGRID[2]) {
					paintGuard(2, false);
				}
				if (j == GUARD_POS_XGRID[3] && i == GUARD_POS_YGRID[3]) {
					paintGuard(3, false);
				}

				if (j == PAC_POS_XGRID && i == PAC_POS_YGRID) {
					paintPacman();
				}
			}
		}
	}

	/**
	 * Screen position of an item sprite: centred horizontally in its cell, and vertically raised
	 * by the image height minus 4 and then lowered by itemOffY (12). A 20-pixel-tall item
	 * therefore sits at the cell top minus 4.
	 */
	private void retItemPos(int _x, int _y, int img, int[] pos) {
		int x = MAP_POS_X + MAPX_OFF * (_x);
		int y = MAP_POS_Y + MAPY_OFF * (_y);
		x += (MAPX_OFF >> 1) - (imgItems[img - 1].width >> 1);
		y -= imgItems[img - 1].height - 4;

		pos[0] = x;
		pos[1] = itemOffY + y;
	}

	private void paintMap(int _x, int _y) {
		// Shared with the HUD, where it offsets text to counter a negative view translation,
		// divided by the view scale.
		xoff = 0;
		
		if (IRenderDevice.viewTransX < 0)
			xoff = -IRenderDevice.viewTransX;
		xoff /= IRenderDevice.viewScaleX;

		int x = MAP_POS_X + MAPX_OFF * (_x);
		int y = MAP_POS_Y + MAPY_OFF * (_y);
		if (_x >= 0 && _x < MAPX && _y >= 0 && _y < MAPY) {
			int img = MAP[_y * MAPX + _x];
			if (img >= 0) {
				// Walls are drawn bottom-aligned to their cell, so images taller than the tile
				// rise into the row above.
				if (img > MAXGROUND) {
					gfx.drawImage(imgBlocks[img], x, MAPY_OFF
							- imgBlocks[img].height
							+ y, 0);
				}
				img = itemMAP[_y * MAPX + _x];
				if (img != 0) {
					int[] pos = new int[2];
					retItemPos(_x, _y, img, pos);
					gfx.drawImage(imgItems[img - 1], pos[0], pos[1], 0);
				}
			}
		}
		return;
	}

	/**
	 * Draws ground cells at detail level 2; walls are left to paintMap.
	 */
	private void paintGroundMap(int _x, int _y) {
		int x = MAP_POS_X + MAPX_OFF * (_x);
		int y = MAP_POS_Y + MAPY_OFF * (_y);
		if (_x >= 0 && _x < MAPX && _y >= 0 && _y < MAPY) {
			int img = MAP[_y * MAPX + _x];
			if (img >= 0 && img <= MAXGROUND) {
				gfx.drawImage(imgBlocks[img], x, y, 0);
				// Repeats the ground tile one row up behind a wall so the wall's upper part has
				// ground behind it; the top row has no row above.
				if (_y > 0 && MAP[(_y - 1) * MAPX + _x] > MAXGROUND) {
					gfx.drawImage(imgBlocks[img], x, y - MAPY_OFF, 0);
				}
			}
		}
	}

	/**
	 * Base frame per direction: up 0, down 4, left 8, right 12, plus animPacCnt 0 to 3, giving
	 * frames 0 to 15. The last direction is kept while standing still.
	 */
	private void paintPacman() {
		if (PAC_D_Y > 0)// DOWN
			pacAnim = 4;
		if (PAC_D_Y < 0) // UP
			pacAnim = 0;
		if (PAC_D_X > 0) // RIGHT
			pacAnim = 12;
		if (PAC_D_X < 0) // left
			pacAnim = 8;
		int curAnim = pacAnim + animPacCnt;

		int h = imgPac[curAnim].height;
		int w = imgPac[curAnim].width;

		// The sprite is centred horizontally in the cell. The height terms cancel, so the sprite
		// top sits at the cell top minus MAPY_OFF plus 8.
		int cx = MAP_POS_X + PAC_POS_X + (MAPX_OFF / 2) - (w >> 1);
		int cy = MAP_POS_Y + PAC_POS_Y + h - imgPac[curAnim].height - MAPY_OFF
				+ 8;
		// Stored for the touch-steering checks, which compare touch positions against the sprite
		// as it was last drawn.
		drawPAC_POS_X = cx;
		drawPAC_POS_Y = cy;
		if (this.PAC_VISIBLE)
			_G_drawImage(imgPac[curAnim], drawPAC_POS_X, drawPAC_POS_Y,
					PAC_POS_XGRID, PAC_POS_YGRID);
	}

	void _G_drawImage(MyTexture img, int x, int y, int gx, int gy) {
		gfx.drawImage(img, x, y, 0);
	}

	/**
	 * Base frame per direction: up 0, down 2, left 4, right 6, plus animGuardCnt 0 or 1. Column 1
	 * applies only in eat mode, when blink selects it.
	 */
	private void paintGuard(int i, boolean prepass) {
		if (GUARD_D_Y[i] > 0)// DOWN
			guardAnim[i] = 2;
		if (GUARD_D_Y[i] < 0) // UP
			guardAnim[i] = 0;
		if (GUARD_D_X[i] > 0) // RIGHT
			guardAnim[i] = 6;
		if (GUARD_D_X[i] < 0) // left
			guardAnim[i] = 4;
		int curAnim = guardAnim[i] + animGuardCnt;
		int color = 0;
		if (extraMode == EMODE_EAT)
			color = blink;

		int h = imgGuard[curAnim][color].height;
		int w = imgGuard[curAnim][color].width;

		int cx = MAP_POS_X + GUARD_POS_X[i] + (MAPX_OFF >> 1) - (w >> 1);
		int cy = MAP_POS_Y + GUARD_POS_Y[i] + h - imgGuard[curAnim][color].height
				- MAPY_OFF + 8;
		drawGUARD_POS_X[i] = cx;
		drawGUARD_POS_Y[i] = cy;
		// A guard that caught the player draws caught frame 8 or 9, with player frame 16 or 17
		// above it. The player frame rises one pixel per frame as dead grows.
		if (GUARD_VISIBLE[i] && !prepass)
			if (GUARD_EAT[i] == false)
				_G_drawImage(imgGuard[curAnim][color], drawGUARD_POS_X[i],
						drawGUARD_POS_Y[i], GUARD_POS_XGRID[i],
						GUARD_POS_YGRID[i]);
			else {
				_G_drawImage(imgGuard[animGuardCnt + 8][color],
						drawGUARD_POS_X[i], drawGUARD_POS_Y[i],
						GUARD_POS_XGRID[i], GUARD_POS_YGRID[i]);
				_G_drawImage(imgPac[animGuardCnt + 16], drawGUARD_POS_X[i],
						drawGUARD_POS_Y[i] - dead, GUARD_POS_XGRID[i],
						GUARD_POS_YGRID[i]);
				dead++;
			}
	}

	/**
	 * HUD: score top right, level bottom left, dots collected next to the item icon, lives bottom
	 * right, and the power-up countdown near the top centre.
	 */
	private void paintScoreGame() {
		int y = SCR_H - (MAPY_OFF << 1);
		String s = "";

		// Zero-pads the score to eight digits; for example, 1234 gets "0000" and becomes
		// "00001234".
		if (Score < 10)
			s += "0000000";
		else if (Score < 100)
			s += "000000";
		else if (Score < 1000)
			s += "00000";
		else if (Score < 10000)
			s += "0000";
		else if (Score < 100000)
			s += "000";
		else if (Score < 1000000)
			s += "00";
		else if (Score < 10000000)
			s += "0";
		s += Score;

		// At 800 pixels wide this is 25 + 12 = 37 pixels, used as the left inset for the item
		// counter and subtracted from the right edge for the score.
		int w = (SCR_W5 + SCR_W6);

		this.drawFontString(NormalFont, s, (int) (-xoff + SCR_W - w - FONTWCHAR
				* 8 + 1), SCR_H5 + 1, 0xff000000);
		this.drawFontString(NormalFont, s, (int) (-xoff + SCR_W - w - FONTWCHAR
				* 8), SCR_H5, 0xffffffff);

		y += 23;

		s = IRenderDevice.GetResString(R.string.gui_level) + " " + UserProfile.m_MapLevel;
		int yp = (SCR_H - SCR_H5) - FONTW;
		this.drawFontString(NormalFont, s, (int) (SCR_W6 + 1 + xoff) - 10,
				yp + 1, 0xff000000);
		this.drawFontString(NormalFont, s, (int) (SCR_W6 + xoff) - 10, yp,
				0xffffffff);

		y += 3;
		yp = SCR_H5 + 3;
		gfx.drawImage(mGameItem, (int)(w + xoff) - 15, yp, 0);
		yp = SCR_H5;
		this.drawFontString(NormalFont, itemToCur + "/" + itemToWin,
				(int) (mGameItem.width + w + xoff) - 10 + 1, yp + 1, 0xff000000);
		this.drawFontString(NormalFont, itemToCur + "/" + itemToWin,
				(int) (mGameItem.width + w + xoff) - 10, yp, 0xffffffff);
		// LIFES
		y += 24;
		s = IRenderDevice.GetResString(R.string.gui_lifes) + " ";

		int c = SCR_W - SCR_W6 - (mGameLives.width * 4) / 3 - FONTWCHAR * 4;

		w = c;
		yp = (SCR_H - SCR_H5) - FONTW;
		gfx.drawImage(mGameLives, (int)(w - xoff) + 18, yp - 8, 0);
		w += (mGameLives.width * 4) / 3;
		
		this.drawFontString(NormalFont, "X" + lifes, (int) (w - xoff) + 10 + 1,
				yp + 1, 0xff000000);
		this.drawFontString(NormalFont, "X" + lifes, (int) (w - xoff) + 10, yp,
				0xffffffff);
		// Seconds left of the 10-second power-up; for example, 3500 ms elapsed gives (10000 -
		// 3500) / 1000 = 6.
		if (timeStart != -1) {
			long t = (10000 - (-timeStart + System.currentTimeMillis())) / 1000;
			s = t + " " + IRenderDevice.GetResString(R.string.gui_sec);
			int x = getCenteredStringFontW(s, FONTWCHAR);
			if (t >= 0) {
				this.drawFontString(NormalFont, s, x + 1, SCR_H3 + 1,
						0xff000000);
				this.drawFontString(NormalFont, s, x, SCR_H3, 0xffffffff);
			}
		}
	}

	/**
	 * Estimates centring from a fixed per-character width; for example, 10 characters at 9 pixels
	 * on an 800-pixel view start at x 355.
	 */
	private int getCenteredStringFontW(String _s, int fw) {
		return (SCR_W - (_s.length() * fw)) >> 1;
	}

	/**
	 * Sets the shared font's origin before each draw, because the other helpers switch it to
	 * CENTER.
	 */
	private void drawFontString(SpriteFont font, String s, int x, int y, int color) {
		font.origin = Origin.LEFTTOP;
		font.Draw(x, y, color, s);
	}

	private void drawCenteredFontStringX(SpriteFont font, String s, int y, int color) {
		font.origin = Origin.CENTER;
		font.Draw(SCR_W >> 1, y, color, s);
	}

	private void drawCenteredFontStringXY(SpriteFont font, String s, int color) {
		font.origin = Origin.CENTER;
		font.Draw(SCR_W >> 1, SCR_H >> 1, color, s);
	}

	/**
	 * Puts the player and all guards back on their start cells at rest, and cancels any power-up
	 * and respawn timers. Scores, lives and the item layer are left untouched.
	 */
	private void phaseGame_ResumeGame() {
		// The live layers alias the loaded arrays, so edits to itemMAP during play change
		// gameitemMAP as well.
		MAP = gameMAP;
		itemMAP = gameitemMAP;
		PAC_POS_XGRID = gamePAC_POS_XGRID;
		PAC_POS_YGRID = gamePAC_POS_YGRID;
		PAC_POS_X = PAC_POS_XGRID * MAPX_OFF;
		PAC_POS_Y = PAC_POS_YGRID * MAPY_OFF;
		PAC_D_X = 0;
		PAC_D_Y = 0;
		OPAC_D_X = 0;
		OPAC_D_Y = 0;
		for (int i = 0; i < 4; i++) {
			GUARD_POS_XGRID[i] = gameGUARD_POS_XGRID[i];
			GUARD_POS_YGRID[i] = gameGUARD_POS_YGRID[i];
			GUARD_POS_X[i] = GUARD_POS_XGRID[i] * MAPX_OFF;
			GUARD_POS_Y[i] = GUARD_POS_YGRID[i] * MAPY_OFF;
			GUARD_D_X[i] = 0;
			GUARD_D_Y[i] = 0;
			OGUARD_D_X[i] = 0;
			OGUARD_D_Y[i] = 0;
			timeStartGuard[i] = -1;
			GUARD_VISIBLE[i] = true;
		}
		timeStart = -1;
		PAC_STEP = PAC_DEFAULT;
		extraMode = 0;
		bPressed = false;
		pressed = 0;
	}


	/**
	 * For every ordered pair of the ten slots, a coin flip decides whether to swap them, which
	 * takes 100 flips per game.
	 */
	void mixExtras() {
		extrasCur = 0;
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 10; j++) {
				if (Core.getRandom(2) == 1) {
					byte tmp = extras[i];
					extras[i] = extras[j];
					extras[j] = tmp;
				}
			}
		}
	}

	/**
	 * Scans the item layer. Value 1 counts toward the dots needed to win. Values of 3 and above
	 * mark the player's start and are cleared. Value 2 marks the next guard start in row-major
	 * order and stays in the layer as an eat ball.
	 */
	private void calcItems() {
		itemToWin = 0;
		int guard = 0;
		for (int j = 0; j < MAPY; j++) {
			for (int i = 0; i < MAPX; i++) {
				short m = gameitemMAP[j * MAPX + i];
				if (m == 1) {
					itemToWin++;
				}
				if (m >= 3) {
					gamePAC_POS_XGRID = i;
					gamePAC_POS_YGRID = j;
					m = 0;
				}
				if (m == 2) {
					gameGUARD_POS_XGRID[guard] = i;
					gameGUARD_POS_YGRID[guard] = j;
					guard++;
				}
				gameitemMAP[j * MAPX + i] = m;
			}
		}

	}

	/**
	 * Decoded level data: the wall layer starts at 0 and the item layer at itemoff.
	 */
	private short[] tmp = new short[1250];

	// Decodes the level data: 0xFE marks the start of the item layer, 0xFF the end,
	// values above 128 repeat the next byte (value - 128 + 1) times
	private void rle128() {
		// Literal bytes (128 or less) are copied as is. A byte c above 128 repeats the following
		// byte c - 127 times, so 0x83 followed by 5 writes four 5s.
		short i = 0;
		while (true) {
			int c = dis_readByte() & 0xff;
			if (c >= 0xFE) {
				if (c == 0xFE)
					itemoff = i;
				else {
					if (i > 1250) {
						Core.cont.finish();
					}
					return;
				}
			} else if (c <= 128) {
				tmp[i] = (short) (c & 0xff);
				i++;
			} else {
				int c1 = dis_readByte() & 0xff;

				for (int c2 = 0; c2 <= (c - 128); c2++) {
					tmp[i] = (short) (c1 & 0xff);
					i++;
				}
			}
		}
	}

	/**
	 * Holds the raw level file, which dis_readByte consumes one byte at a time from bufferoff.
	 */
	private byte[] buffer = new byte[1300];
	private int bufferoff = 0;

	/**
	 * Returns the next buffered byte sign-extended into a short; the decoder masks it with 0xff to
	 * get 0 to 255.
	 */
	private short dis_readByte() {
		short s = 0;
		try {
			s = buffer[bufferoff];
			bufferoff++;
			if (bufferoff > buffer.length)
				Core.cont.finish();
		} catch (Exception e) {
		}
		return s;
	}

	private int itemoff = 0;

	/**
	 * Reads the level file into the buffer, decodes the header and the RLE data, copies both
	 * layers into gameMAP and gameitemMAP, and loads any wall tiles not yet loaded. It then
	 * derives start cells and the dot count through calcItems.
	 */
	void LoadLevel(int level) throws IOException
	{
		String levelname = "level";
		if (level < 10) {
			levelname += "0";
		}
		levelname += Integer.toString(level);
		levelname += ".map";
		// File names are zero-padded to two digits; for example, level 3 opens "level03.map" from
		// the app assets.
		InputStream input = Core.cont.getAssets().open(levelname);
		bufferoff = 0;
		dis = new DataInputStream(input);
		dis.read(buffer);
		// Header bytes, in order: map width, map height, tile width, tile height, and the highest
		// value that counts as ground.
		MAPX = dis_readByte();
		MAPY = dis_readByte();
		MAPX_OFF = dis_readByte();
		// The tile-size bytes are consumed to advance the read position, but the size in use is
		// fixed at 47 by 36 pixels.
		MAPX_OFF = 47;
		System.out.println("MAPXOFF " + MAPX_OFF);
		MAPY_OFF = dis_readByte();
		MAPY_OFF = 36;
		System.out.println("MAPYOFF " + MAPY_OFF);
		MAXGROUND = dis_readByte();
		System.out.println("MAXGROUND " + MAXGROUND);
		System.out.println("dec");
		rle128();
		System.out.println("end dec");
		short img, m;

		for (int j = 0; j < MAPY; j++)
		{
			for (int i = 0; i < MAPX; i++) {
				m = tmp[j * MAPX + i];
				gameMAP[j * MAPX + i] = m;
				img = m;
				// Block textures are named by the cell value padded to three digits; for example,
				// 7 loads "/block007.gif" and 12 loads "/block012.gif".
				if (imgBlocks[img] == null) {

					if (img < 10) {
						imgBlocks[img] = getImg("/block00" + img + ".gif");
					} else {
						imgBlocks[img] = getImg("/block0" + img + ".gif");
					}

				}
				m = tmp[j * MAPX + i + itemoff];
				gameitemMAP[j * MAPX + i] = m;
			}
		}
		MAPX_POS = (int) (IRenderDevice.viewWidth / 2f);
		MAPX_POS -= MAPX_OFF / 2;
		MAPY_POS = (int) (IRenderDevice.viewHeight / 2f);
		MAPY_POS -= MAPY_OFF / 2;
		calcItems();
		dis.close();
		input.close(); 
		dis = null;
	}

	/**
	 * Builds a 20 by 20 map of random block values 0 to 14, with an item layer of getRandom(1)
	 * values, without reading any file.
	 */
	void dLoadLevel(int level) throws IOException
	{
		MAPX = 20;
		MAPY = 20;
		MAPX_OFF = 24;
		System.out.println("MAPXOFF " + MAPX_OFF);
		MAPY_OFF = 24;
		System.out.println("MAPYOFF " + MAPY_OFF);
		MAXGROUND = 10;
		System.out.println("MAXGROUND " + MAXGROUND);
		System.out.println("dec");
		System.out.println("end dec");
		short img, m;
		for (int j = 0; j < MAPY; j++)
		{
			for (int i = 0; i < MAPX; i++) {
				m = (short) Core.getRandom(15);
				gameMAP[j * MAPX + i] = m;
				img = m;
				if (imgBlocks[img] == null) {
					if (img < 10) {
						imgBlocks[img] = getImg("/block00" + img + ".gif");
					} else {
						imgBlocks[img] = getImg("/block0" + img + ".gif");
					}
				}
				m = (short) Core.getRandom(1);
				gameitemMAP[j * MAPX + i] = m;
			}
		}
		MAPX_POS = (int) (IRenderDevice.viewWidth / 2f);
		MAPX_POS -= MAPX_OFF / 2;
		MAPY_POS = (int) (IRenderDevice.viewHeight / 2f);
		MAPY_POS -= MAPY_OFF / 2;
		calcItems();
	}

	/**
	 * Turns a path such as "/pac03.gif" into the drawable name "pac03" and loads that resource as
	 * a texture. It returns null when no drawable has that name.
	 */
	private MyTexture getImg(String file) {
		int dot = file.indexOf('.');
		int id = IRenderDevice.GetDrawableInt(file.substring(1, dot));
		MyTexture texture;
		if (id == 0) {
			texture = null;
		} else {
			texture = Core.renderDevice.LoadTexture(id, false);
			texture.fixed = true;
		}
		return texture;
	}
	
	MyTexture oneblack;
	MyTexture mGameItem;
	MyTexture mGameLives;

}
