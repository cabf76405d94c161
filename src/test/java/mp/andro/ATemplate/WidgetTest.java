/*
 * Checks GUI widgets and drawing helpers: a slide button and a progress bar added to the running
 * main menu on the main thread, a flipped sprite drawn on its own bitmap, and the typeface a
 * loaded font keeps.
 */
package mp.andro.ATemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.MotionEvent;

import org.junit.Test;

import mp.andro.AYami.R;
import mp.andro.gui.GuiProgress;
import mp.andro.gui.GuiRoot;
import mp.andro.gui.GuiSlideButton;

public class WidgetTest extends PhoneTest {

	/**
	 * Presses at from and moves in 40-pixel steps 60 ms apart, all at y = 240. The loop can stop
	 * short of to, so one last move lands exactly on to before the release.
	 */
	void drag(float from, float to) {
		phone.down(from, 240);
		for (float x = from; x <= to; x += 40) {
			phone.touch(MotionEvent.ACTION_MOVE, x, 240);
			phone.waitMs(60);
		}
		phone.touch(MotionEvent.ACTION_MOVE, to, 240);
		phone.waitMs(60);
		phone.up(to, 240);
		phone.waitMs(150);
	}

	@Test
	public void slideButtonSendsItsMessageOnlyWhenDraggedPastNinetyPercent() {
		toMainMenu();
		GuiSlideButton[] slide = new GuiSlideButton[1];
		phone.onMain(() -> {
			slide[0] = GuiRoot.GetPage("main_menu").CreateSlideButton();
			slide[0].SetNormal(R.drawable.play);
			slide[0].SetPosition(200, 240);
			slide[0].SetEndPosition(600, 240);
			slide[0].SetMessage("setpage game");
		});
		// From 200 to 600 the run is 400: 500 is 75% of it, so no message is sent and the button
		// is back at 200, while 590 is 97.5% and opens the game page.
		drag(200, 500);
		assertEquals("main_menu", phone.page());
		assertEquals(200f, slide[0].GetPositionX(), 0f);
		drag(200, 590);
		assertTrue(phone.waitPage("game", 1000));
	}

	@Test
	public void progressDrawsItsBackgroundAndTheFillCroppedToItsShare() {
		toMainMenu();
		phone.onMain(() -> {
			GuiProgress bar = GuiRoot.GetPage("main_menu").CreateProgress();
			bar.SetNormal(R.drawable.black);
			bar.SetNormal2(R.drawable.one);
			bar.SetSize(400, 40);
			// With width 400 around x 400, the bar spans 200 to 600, and a quarter fill covers 200
			// to 300.
			bar.SetPosition(400, 240);
			bar.m_perc = 0.25f;
		});
		Bitmap screen = phone.frameCopy();
		// x 250 lies in the fill, 350 and 590 in the background, and 150 is outside the bar.
		assertEquals(0xFFFFFFFF, screen.getPixel(250, 240));
		assertEquals(0xFF000000, screen.getPixel(350, 240));
		assertEquals(0xFF000000, screen.getPixel(590, 240));
		assertEquals(0xFF3C145A, screen.getPixel(150, 240));
	}

	@Test
	public void aHorizontalFlipMirrorsASpriteLeftToRight() {
		IRenderDevice.CalcDeviceSize(800, 480);
		MyTexture tex = new MyTexture();
		tex.bmp = Bitmap.createBitmap(new int[] { Color.RED, Color.BLUE }, 2, 1, Bitmap.Config.ARGB_8888);
		tex.width = 2;
		tex.height = 1;
		Bitmap screen = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		// A 2x1 red and blue texture, centred at (10, 5) and stretched to 20x10, fills the bitmap;
		// with the horizontal flip the left half must be blue and the right half red.
		new SpriteBatchCanvas(new Canvas(screen)).Draw(tex, 10, 5, 20, 10, -1, 0, Origin.CENTER, 1, 1,
				SpriteFlip.SF_HORIZONTAL);
		assertEquals(Color.BLUE, screen.getPixel(2, 5));
		assertEquals(Color.RED, screen.getPixel(17, 5));
	}

	@Test
	public void aFontKeepsTheFamilyItWasLoadedWith() throws Exception {
		phone.launch();
		SpriteFont[] font = new SpriteFont[1];
		phone.onMain(() -> font[0] = SpriteFont.Load("monospace", 16, true));
		// m_font is private, so it is read by reflection; the bold flag must give the bold
		// monospace typeface.
		java.lang.reflect.Field f = SpriteFont.class.getDeclaredField("m_font");
		f.setAccessible(true);
		assertEquals(Typeface.create("monospace", Typeface.BOLD), f.get(font[0]));
	}
}
