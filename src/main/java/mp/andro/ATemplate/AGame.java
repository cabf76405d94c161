/*
 * Routes each game phase to the shared Core objects: loading and initialization go to the GUI
 * root, and Update steps the GUI.
 */
package mp.andro.ATemplate;

import android.graphics.Canvas;

public class AGame {
	public void LoadContent() {
		Core.gui.LoadContent();
	}

	public void Initialize() {
		Core.gui.Initialize();
	}

	public void UnloadContent() {

	}

	public void Draw(Canvas canvas) {
		Debug.out("Draw");
		ISpriteBatch batch = IRenderDevice.spriteBatch;
		// The canvas is handed to the shared sprite batch before drawing, so that the GUI, the
		// black overlay and the input overlay are drawn onto it, in that order.
		batch.SetCanvas(canvas);
		Draw();
	}
	public void Update() {
		Debug.out("Update");
		Core.gui.Update();
	}

	public void Draw() {
		Debug.out("DrawGl");
		Core.gui.Draw();
		Core.renderDevice.DrawBlack();
		Core.input.Draw();
	}
}
