/*
 * Abstract base for the GUI elements that pages update and draw. It carries the public visible
 * flag, which subclasses check before drawing, and the blend mode that GuiImage passes to
 * batch.Begin.
 */
package mp.andro.gui;

import mp.andro.ATemplate.ISpriteBatch;

public abstract class GuiObject {

	public boolean visible = true;
	public int blendmode = ISpriteBatch.BM_ALPHABLEND; 
	
	
    public abstract void Update();

    public abstract void Draw(ISpriteBatch batch);

    public abstract void SetPosition(float x, float y);
    public abstract float GetPositionX();
    public abstract float GetPositionY();
    public abstract float GetWidth();
    public abstract float GetHeight();
    public abstract int GetAlpha();
    public abstract void SetAlpha(int a);
    public abstract void SetSize(float w, float h);
}
