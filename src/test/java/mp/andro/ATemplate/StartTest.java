package mp.andro.ATemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartTest {
	final Phone phone = new Phone();

	@After
	public void close() throws InterruptedException {
		phone.close();
	}

	@Test
	public void startsFullScreenAndFadesTheSplashIntoTheMainMenu() {
		phone.launch();
		assertEquals("splash", phone.page());
		assertTrue((phone.activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(phone.waitPage("main_menu", 15000));
	}
}
