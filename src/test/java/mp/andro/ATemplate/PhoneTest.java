package mp.andro.ATemplate;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** A test that drives the running program through the phone's stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class PhoneTest {
	protected final Phone phone = new Phone();

	/** Starts the program and waits for its main menu. */
	protected void toMainMenu() {
		phone.launch();
		if (!phone.waitPage("main_menu", 15000))
			throw new AssertionError("no main menu");
	}

	/** Taps and waits for the page that should follow. */
	protected void tapTo(float x, float y, String page) {
		phone.tap(x, y);
		if (!phone.waitPage(page, 3000))
			throw new AssertionError("tap at " + x + "," + y + " shows " + phone.page() + ", not " + page);
	}

	/** The status of the process's exit, stopped by trapExit. */
	protected static volatile Integer exitStatus;

	@SuppressWarnings("removal")
	protected void trapExit() {
		exitStatus = null;
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission p) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus = status;
				throw new SecurityException("exit " + status);
			}
		});
	}

	protected static File profile() {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "crushman.save");
	}

	protected static String readProfile() throws IOException {
		return new String(Files.readAllBytes(profile().toPath()));
	}

	@After
	@SuppressWarnings("removal")
	public void close() throws InterruptedException {
		phone.close();
		System.setSecurityManager(null);
	}
}
