/*
 * Checks the options page, the level select on the game page and reading the saved profile at
 * start. It writes the profile file before launch or reads it back after taps. Music is checked
 * through the first player of the first ogg entry of the music track.
 */
package mp.andro.ATemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import java.io.FileOutputStream;

import org.junit.Test;

import mp.andro.Crushman.MainGame;
import mp.andro.Crushman.UserProfile;
import mp.andro.gui.GuiRoot;

public class SettingsTest extends PhoneTest {

	static MediaPlayer music() {
		// Throws if the track has no ogg entry or the entry has no player.
		return Core.musics.m_sounds.get(GameMusic.GameMusicType.SND_MUSIC0).ogg.get(0).players[0];
	}

	static void writeProfile(String text) throws Exception {
		try (FileOutputStream out = new FileOutputStream(profile())) {
			out.write(text.getBytes());
		}
	}

	@Test
	public void optionsToggleVibrationSoundAndDetailShowTheirLabelsAndSave() throws Exception {
		toMainMenu();
		// The page is set directly, not by a tap; the 100 ms wait lets a frame draw its labels.
		phone.onMain(() -> GuiRoot.SetActualPage(GuiRoot.GetPage("option")));
		phone.waitMs(100);
		assertTrue(phone.texts().containsAll(java.util.List.of("Vibration off", "Sound off", "Detail high")));
		// Three taps flip all three settings, and each change is saved to the profile; (400, 321)
		// is the sound toggle, as the later tap there shows.
		phone.tap(400, 380);
		phone.tap(400, 321);
		phone.tap(400, 261);
		assertTrue(phone.texts().containsAll(java.util.List.of("Vibration on", "Sound on", "Detail low")));
		assertTrue(readProfile().contains("detail 0\n\rsound 1\n\rvib 1"));
		assertTrue(music().isPlaying());
		assertTrue(music().isLooping());
		Vibrator vibrator = (Vibrator) phone.activity.getSystemService(Context.VIBRATOR_SERVICE);
		// The shadow vibrator must have recorded a 100 ms buzz.
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
		phone.tap(400, 321);
		assertFalse(music().isPlaying());
		assertTrue(phone.texts().contains("Sound off"));
		// (400, 440) leaves the options for the main menu.
		tapTo(400, 440, "main_menu");
	}

	@Test
	public void levelSelectStepsTheLevelUpToTwentyThenPlaysIt() throws Exception {
		// Profile lines end in \n\r, as the saved profile does.
		writeProfile("maplevel 19\n\r");
		toMainMenu();
		tapTo(650, 440, "game");
		// EndGame(1) is called twice, around a tap at (400, 440); after the second call the page
		// must show Level 19.
		phone.onMain(() -> MainGame.GetThis().EndGame(1));
		tapTo(400, 440, "game");
		phone.onMain(() -> MainGame.GetThis().EndGame(1));
		phone.waitMs(100);
		assertTrue(phone.texts().contains("Level 19"));
		// (400, 380) steps the level: 19 gives 20, and two more taps give Level 2, so the count
		// wraps after 20.
		phone.tap(400, 380);
		assertTrue(phone.texts().contains("Level 20"));
		phone.tap(400, 380);
		phone.tap(400, 380);
		assertTrue(phone.texts().contains("Level 2"));
		// (400, 321) plays the chosen level, and the hud must show Level 2.
		tapTo(400, 321, "hud");
		phone.waitMs(300);
		assertTrue(phone.texts().contains("Level 2"));
	}

	@Test
	public void aNewStartReadsTheSavedProfileBack() throws Exception {
		// The saved toplevel 3 must be read and saved back as 20, while score and maplevel keep
		// their values.
		writeProfile("detail 0\n\rsound 1\n\rvib 1\n\rscore 1234\n\rtoplevel 3\n\rmaplevel 7\n\r");
		toMainMenu();
		assertEquals(0, Core.detail);
		assertTrue(Core.soundon);
		assertTrue(Core.vibrate);
		assertEquals(1234, UserProfile.m_score);
		assertEquals(7, UserProfile.m_MapLevel);
		assertEquals(20, UserProfile.m_TopLevel);
		assertTrue(music().isPlaying());
		assertTrue(readProfile().contains("score 1234\n\rtoplevel 20\n\rmaplevel 7"));
	}
}
