package mp.andro.ATemplate;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import mp.andro.gui.GuiPage;
import mp.andro.gui.GuiRoot;

/**
 * Stands in for the phone: launches ATemplate as the launcher does, draws its window every ~30 ms
 * like the display (the game only updates after a draw), gives MediaPlayer its media info like
 * the device's decoder, and feeds a script of user input (-Dscript=FILE; none: wait 5 s, shot).
 * Script lines: wait MS, tap X Y, down X Y, up X Y, key NAME, shot NAME.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Phone {

	/** The display's canvas; it sees every text that the game draws in a frame. */
	static class Screen extends Canvas {
		final List<String> texts = new ArrayList<String>();

		Screen(Bitmap bitmap) {
			super(bitmap);
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
			super.drawText(text, x, y, paint);
		}
	}

	public ActivityController<ATemplate> controller;
	public ATemplate activity;
	final Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
	final Screen screen = new Screen(bitmap);
	volatile List<String> frameTexts = new ArrayList<String>();
	volatile boolean on;
	Thread display;
	Dialog shownDialog;
	final Handler main = new Handler(Looper.getMainLooper());

	/** Runs r on the main thread, as the phone's own input and display do, and waits for it. */
	public void onMain(Runnable r) {
		CountDownLatch done = new CountDownLatch(1);
		RuntimeException[] failure = new RuntimeException[1];
		main.post(() -> {
			try {
				r.run();
			} catch (RuntimeException e) {
				failure[0] = e;
			} finally {
				done.countDown();
			}
		});
		try {
			if (!done.await(20, TimeUnit.SECONDS))
				throw new IllegalStateException("main thread did not answer");
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		if (failure[0] != null)
			throw failure[0];
	}

	/** A new process: the statics that a phone starts afresh, then the launcher's intent. */
	public void launch() {
		Core.detail = 2;
		Core.soundon = false;
		Core.vibrate = false;
		GameMusic.pause = false;
		RenderCanvas.m_textures.clear();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		onMain(() -> {
			controller = Robolectric.buildActivity(ATemplate.class, intent).setup();
			activity = controller.get();
		});
		on = true;
		display = new Thread(() -> {
			while (on) {
				onMain(this::frame);
				waitMs(30);
			}
		});
		display.start();
	}

	void frame() {
		screen.texts.clear();
		bitmap.eraseColor(Color.BLACK);
		activity.getWindow().getDecorView().draw(screen);
		frameTexts = new ArrayList<String>(screen.texts);
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d != shownDialog && d.isShowing()) {
			shownDialog = d;
			TextView message = d.findViewById(android.R.id.message);
			System.out.println("phone: dialog: " + Shadows.shadowOf(d).getTitle() + ": "
					+ (message != null ? message.getText() : ""));
		}
	}

	/** Texts drawn in the last whole frame. */
	public List<String> texts() {
		return frameTexts;
	}

	/** A copy of the screen after one more frame. */
	public Bitmap frameCopy() {
		Bitmap[] copy = new Bitmap[1];
		onMain(() -> {
			frame();
			copy[0] = bitmap.copy(Bitmap.Config.ARGB_8888, false);
		});
		return copy[0];
	}

	/** The page that GuiRoot shows now. */
	public String page() {
		String[] name = new String[1];
		onMain(() -> {
			try {
				java.lang.reflect.Field f = GuiRoot.class.getDeclaredField("m_actual");
				f.setAccessible(true);
				GuiPage p = (GuiPage) f.get(null);
				name[0] = p == null ? null : p.GetName();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
		return name[0];
	}

	/** Real time: Robolectric's SystemClock.sleep only moves its own clock. */
	public void waitMs(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits up to ms for the condition; true when it holds. */
	public boolean waitFor(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			if (condition.getAsBoolean())
				return true;
			waitMs(20);
		}
		return false;
	}

	/** Waits up to ms for the named page; true when it shows. */
	public boolean waitPage(String name, long ms) {
		return waitFor(() -> name.equals(page()), ms);
	}

	void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		onMain(() -> activity.dispatchTouchEvent(e));
	}

	public void down(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
	}

	public void up(float x, float y) {
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void tap(float x, float y) {
		down(x, y);
		waitMs(60);
		up(x, y);
		waitMs(150);
	}

	public void keyDown(int code) {
		onMain(() -> activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code)));
	}

	public void keyUp(int code) {
		onMain(() -> activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code)));
	}

	/** A key held for a few frames, so the game sees it. */
	public void key(String name) {
		int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
		keyDown(code);
		waitMs(120);
		keyUp(code);
		waitMs(60);
	}

	/** Saves target/screens/NAME.png and prints the texts of that frame. */
	public void shot(String name) throws Exception {
		File dir = new File("target/screens");
		dir.mkdirs();
		List<String> texts = new ArrayList<String>();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			onMain(() -> {
				frame();
				texts.addAll(frameTexts);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			});
		}
		System.out.println("phone: shot " + name + ": " + texts);
	}

	/** The process ends: the display stops, the activity is destroyed, its loop no longer runs. */
	@After
	public void close() throws InterruptedException {
		on = false;
		if (display != null)
			display.join();
		if (activity != null)
			onMain(() -> {
				activity.m_timer.removeCallbacksAndMessages(null);
				controller.pause().stop().destroy();
			});
	}

	@Test
	public void run() throws Exception {
		launch();
		String script = System.getProperty("script");
		if (script == null || script.isEmpty()) {
			waitMs(5000);
			shot("start");
			return;
		}
		try (BufferedReader in = new BufferedReader(new FileReader(script))) {
			String line;
			while ((line = in.readLine()) != null) {
				String[] w = line.trim().split("\\s+");
				switch (w[0]) {
				case "wait": waitMs(Long.parseLong(w[1])); break;
				case "tap": tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
				case "down": down(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
				case "up": up(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
				case "key": key(w[1]); break;
				case "shot": shot(w[1]); break;
				default: break;
				}
			}
		}
	}
}
