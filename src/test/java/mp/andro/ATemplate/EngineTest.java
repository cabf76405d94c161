package mp.andro.ATemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

	@Test
	public void curveLengthOfAStraightLineIsItsTrueLength() {
		Curve2 curve = new Curve2();
		curve.AddControlPoint(0, 0);
		curve.AddControlPoint(200, 0);
		curve.AddControlPoint(400, 0);
		// Three collinear points 200 apart: the measured length must come within 1 of 400.
		assertEquals(400f, curve.GetLength(), 1f);
	}

	/**
	 * A single-pointer event at time zero with no meta state, fed straight to the keyboard.
	 */
	static MotionEvent touch(int action, float x, float y) {
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	@Test
	public void keyboardStickGivesAUnitDirectionAndTheActionButtonOnePressUntilRelease() {
		// The device size and the shared static canvas that Draw uses are set before any touch is
		// fed.
		IRenderDevice.CalcDeviceSize(800, 480);
		SpriteBatchCanvas.m_canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
		Keyboard keys = new Keyboard();
		keys.visible = true;
		keys.Draw();
		keys.onTouch(touch(MotionEvent.ACTION_DOWN, 54, 432));
		// The touch at (54, 432) must give the direction (0.8, -0.6), a 3-4-5 ratio, so the stick
		// output has unit length.
		assertEquals(0.8f, keys.ActionDirX, 1e-4f);
		assertEquals(-0.6f, keys.ActionDirY, 1e-4f);
		// A move far off the stick drops the direction to zero, and releasing there leaves the
		// action button unpressed.
		keys.onTouch(touch(MotionEvent.ACTION_MOVE, 200, 300));
		assertEquals(0f, keys.ActionDirX, 0f);
		assertEquals(0f, keys.ActionDirY, 0f);
		keys.onTouch(touch(MotionEvent.ACTION_UP, 200, 300));
		assertFalse(keys.keyAction1TPressed);
		keys.onTouch(touch(MotionEvent.ACTION_DOWN, 770, 450));
		assertTrue(keys.keyAction1TDown);
		keys.onTouch(touch(MotionEvent.ACTION_UP, 770, 450));
		// The button reads as down while held, reads as pressed only after its release, stays
		// pressed across later moves, and is cleared by Release.
		keys.onTouch(touch(MotionEvent.ACTION_MOVE, 400, 240));
		assertTrue(keys.keyAction1TPressed);
		keys.Release();
		assertFalse(keys.keyAction1TPressed);
		// The centre key follows the same rule: pressed after its key-up and cleared by Release,
		// and a later key-up with no key-down does not set it again.
		keys.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null);
		keys.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, null);
		assertTrue(keys.keyAction1Pressed);
		keys.Release();
		keys.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, null);
		assertFalse(keys.keyAction1Pressed);
	}

	@Test
	public void splitCollapsesDelimiterRunsAndKeepsTheRestPastTheLimit() {
		// Runs of delimiters give no empty tokens, a limit of 2 keeps the remainder "c d" as one
		// last token, and each character of the delimiter string splits on its own.
		assertEquals(List.of("a", "b"), MyString.SplitString(",a,,b", ",", 0));
		assertEquals(List.of("a", "b", "c d"), MyString.SplitString("a b c d", " ", 2));
		assertEquals(List.of("a", "b", "c"), MyString.SplitString("a,b; c", ", ;", 0));
	}

	@Test
	public void fileTokensSkipCommentsAndDelimiterRunsAndReadQuotedPhrases() {
		FileIO file = new FileIO(null);
		// The "#" line is skipped, the double space and the \n\r pair each count as one break, and
		// the quoted phrase is one token. The "#" after "end" does not hide "x y", and past the
		// end next() returns an empty string.
		file.fOpen(new ByteArrayInputStream("# note\nkey  \"two words\" 42\n\rend#x y".getBytes()));
		assertEquals("key", file.next());
		assertEquals("two words", file.next());
		assertEquals(42, file.nextInt());
		assertEquals("end", file.next());
		assertEquals("x", file.next());
		assertEquals("y", file.next());
		assertEquals("", file.next());
		// Reopening starts a new stream: a comment line, an empty line and leading spaces still
		// yield "key" and then 7.
		file.fOpen(new ByteArrayInputStream("# note\n\n  key 7".getBytes()));
		assertEquals("key", file.next());
		assertEquals(7, file.nextInt());
	}
}
