/*
 * Launches the app and checks its start: the licence check logs its refused service request, the
 * splash page shows in a full-screen window, and the main menu follows within 15 s.
 */
package mp.andro.ATemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class StartTest extends PhoneTest {

	@Test
	public void startsTheLicenceCheckThenFadesTheSplashIntoTheMainMenu() {
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// System.err is captured only during launch and restored in finally, so later output goes
		// to the real stream.
		System.setErr(new PrintStream(log, true));
		try {
			phone.launch();
		} finally {
			System.setErr(err);
		}
		// the licence check asks for its service; this host refuses the implicit intent
		assertTrue(log.toString().contains("com.skt.arm.aidl.IArmService"));
		assertEquals("splash", phone.page());
		assertTrue((phone.activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(phone.waitPage("main_menu", 15000));
	}
}
