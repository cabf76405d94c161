/*
 * Draws textured, tinted quads through OpenGL ES for the GL render device. Begin sets blending and
 * resets the modelview matrix. Each Draw builds its own transform from identity, sets the tint and
 * hands the texture name to the shared Quad, whose UVs SetUV and ResetUV change. Game x and y map
 * to GL y and x, each scaled by the device's view scale.
 */
package mp.andro.ATemplate;

import android.graphics.Canvas;

import javax.microedition.khronos.opengles.GL10;

public class SpriteBatch extends ISpriteBatch {
	private float tx = 0;
	private float ty = 0;
	private Quad quad = null;
	private GL10 m_gl;

	public SpriteBatch(GL10 gl) {
		m_gl = gl;
		quad = new Quad(gl);
	}

	public void SetCanvas(Canvas _canvas) {
	}

	private static final float div255 = 1f / 255f;

	/**
	 * Converts radians to degrees for glRotatef; XPI/2 gives 90.
	 */
	float toDeg(float x) {
		return 180f * x / XPI;
	}

	/**
	 * BM_ALPHABLEND gives alpha blending and discards fully transparent pixels. BM_ADDITIVE gives
	 * additive blending. Any other value leaves the blend state unchanged.
	 */
	public void Begin(int _blend) {

		m_gl.glMatrixMode(GL10.GL_MODELVIEW);
		m_gl.glLoadIdentity();

		// alpha blending
		if (_blend == BM_ALPHABLEND) {
			m_gl.glEnable(GL10.GL_BLEND);
			m_gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			m_gl.glAlphaFunc(GL10.GL_GREATER, 0);
			m_gl.glEnable(GL10.GL_ALPHA_TEST);
		}

		// additive blending without alpha test
		if (_blend == BM_ADDITIVE) {
			m_gl.glEnable(GL10.GL_BLEND);
			// Adds the source color, weighted by its alpha, onto the framebuffer, so overlaps
			// brighten.
			m_gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			m_gl.glAlphaFunc(GL10.GL_GREATER, 0);
			m_gl.glDisable(GL10.GL_ALPHA_TEST);
		}

		tx = 0;
		ty = 0;

	}

	public void Begin() {
		
		Begin(BM_ALPHABLEND);
	}

	public void End() {
		tx = 0;
		ty = 0;
	}

	public void TransformTexture(float _x, float _y) {
		tx = _x;
		ty = _y;
	}

	public void Draw(MyTexture t, float x, float y, float width, float height,
			int color, float rotation, Origin origin, float scX, float scY,
			int spriteFlip) {

		//if we want to rotate image - we shoud draw it in center;
		
		float cx=0.5f;
		float cy=0.5f;
		
		if (origin == Origin.LEFTTOP){
			cx=0;
			cy=0;
		}

		float sfX = 1;
		float sfY = 1;
			
		// The flip factors join the swapped-axis scale below: sfY multiplies the height term on GL
		// x, and sfX the width term on GL y. Any value other than 0, 1 or 2 flips both.
		if (spriteFlip != SpriteFlip.SF_NONE) {
			if (spriteFlip == SpriteFlip.SF_HORIZONTAL)
				sfY = -1;
			else if (spriteFlip == SpriteFlip.SF_VERTICAL)
				sfX = -1;
			else {
				sfY = -1;
				sfX = -1;
			}
		}

		// The unit quad is transformed in this order: shift so the pivot is at the origin, scale,
		// rotate, shift back by the pivot, then move to the position. With CENTER the quad's
		// middle lands half a unit past the position and rotation turns around it. With LEFTTOP
		// the corner sits on the position.
		m_gl.glLoadIdentity();
		m_gl.glTranslatef(y*IRenderDevice.viewScaleX, x*IRenderDevice.viewScaleY, 0);	
		
		m_gl.glTranslatef(cx, cy, 0);

		m_gl.glRotatef(toDeg(rotation), 0, 0, 1);

		m_gl.glScalef(height * scY *sfY*IRenderDevice.viewScaleX, width * scX *sfX*IRenderDevice.viewScaleY, 1);

		m_gl.glTranslatef(-cx, -cy, 0);

		// Unpacks ARGB. 0x80FF0000 gives a = 128, r = 255 and g = b = 0, so the call becomes
		// glColor4f(1, 0, 0, 0.502).
		int r = (color >> 16) & 0xFF;
		int g = (color >> 8) & 0xFF;
		int b = (color) & 0xFF;
		int a = (color >> 24) & 0xFF;

		m_gl.glColor4f(r * div255, g * div255, b * div255, a*div255);

		// A null texture passes -1 to the quad in place of a GL texture name.
		if (t != null)
			quad.draw(m_gl, t.id);
		else
			quad.draw(m_gl, -1);

	}

	public void Draw(MyTexture t, float x, float y, float width, float height,
			int color, float rotation, Origin origin, float scX, float scY) {

		Draw(t, x, y, width, height, color, rotation, origin, scX, scY,
				SpriteFlip.SF_NONE);
	}

	public void Draw(MyTexture t, float x, float y, float width, float height,
			int color, float rotation, Origin origin) {

		Draw(t, x, y, width, height, color, rotation, origin, 1, 1);
	}

	public void Draw(MyTexture t, float x, float y, float width, float height,
			int color, float rotation) {

		Draw(t, x, y, width, height, color, rotation, Origin.LEFTTOP, 1, 1);
	}

	public void Draw(MyTexture t, float x, float y, float width, float height,
			int color) {
		Draw(t, x, y, width, height, color, 0, Origin.LEFTTOP, 1, 1);
	}

	public void Draw(MyTexture t, float x, float y, float width, float height) {
		Draw(t, x, y, width, height, 0xFFFFFFFF, 0, Origin.LEFTTOP, 1, 1);
	}

	/**
	 * Takes the size from the texture, so t must not be null here.
	 */
	public void Draw(MyTexture t, float x, float y) {

		Draw(t, x, y, t.width, t.height);
	}

	public void Draw(MyTexture t, float x, float y, int color) {

		Draw(t, x, y, t.width, t.height, color, 0, Origin.LEFTTOP, 1, 1);
	}

	@Override
	public void ResetUV() {
		quad.ResetUV();
	}
	
	@Override
	public void SetUV(float u0, float v0, float u1, float v1) {
		
		quad.SetUV(u0, v0, u1, v1);
	}

	
	@Override
	public void ResetColorize()
	{
		
	}

	
	@Override
	public void Colorize(int col)
	{
		
	}
	
	@Override
	public void DrawA(MyTexture t, float x, float y, float width, float height,
			int color) {

		// Like Draw with LEFTTOP origin, but with no rotation, pivot, scale factors or flip, and
		// drawn through draw2.
		m_gl.glLoadIdentity();

		m_gl.glTranslatef(y*IRenderDevice.viewScaleX, x*IRenderDevice.viewScaleY, 0);
		
		m_gl.glScalef(height * IRenderDevice.viewScaleX, width * IRenderDevice.viewScaleY, 1);

		m_gl.glColor4f(((color >> 16) & 0xFF) * div255, ((color >> 8) & 0xFF) * div255,
				(color & 0xFF) * div255, ((color >> 24) & 0xFF) * div255);

		if (t != null)
			quad.draw2(m_gl, t.id);
		else
			quad.draw2(m_gl, -1);

	}
}
