/*
 * Unit quad for the OpenGL ES 1.0 fixed pipeline. The constructor copies positions, texture
 * coordinates and indices into direct buffers and binds the vertex and texture-coordinate pointers
 * once. SetUV and ResetUV later overwrite the texture buffer in place, and GL reads it again at
 * each draw. draw and draw2 are identical: each binds a texture id and draws two triangles.
 */
package mp.andro.ATemplate;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Quad 
{
	/**
	 * Corners (0,0), (1,0), (0,1), (1,1) at z=1.
	 */
	private float 	vertices[] = 
		{
		-0,-0,1,
		1,-0,1,
		-0,1,1,
		1,1,1,
		};
	
	/**
	 * Paired by index with the corners: corner 1 at (1,0) takes uv (0,1), and corner 2 at (0,1)
	 * takes uv (1,0).
	 */
	private float 	texture[] = 
		{    
			//Mapping coordinates for the vertices
			0.0f, 0.0f,0.0f,1.0f, 1.0f, 0.0f, 1.0f, 1.0f,			
		};

	private float 	texture2[] = 
		{    
			//Mapping coordinates for the vertices
			0.0f, 0.0f,0.0f,1.0f, 1.0f, 0.0f, 1.0f, 1.0f,			
		};

	private FloatBuffer vertexBuffer;
	private FloatBuffer textureBuffer;
	private ByteBuffer  indexBuffer;
	/**
	 * Triangles 0-1-3 and 0-3-2 share the diagonal and are both counter-clockwise, matching
	 * glFrontFace below.
	 */
	private byte indices[] = {0,1,3,0,3,2,};
	public Quad (GL10 gl) {

		// Direct native-order memory at 4 bytes per float, as GL reads it directly.
		ByteBuffer byteBuf = ByteBuffer.allocateDirect(vertices.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		vertexBuffer = byteBuf.asFloatBuffer();
		vertexBuffer.put(vertices);
		((Buffer) vertexBuffer).position (0);

		byteBuf = ByteBuffer.allocateDirect(texture.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		textureBuffer = byteBuf.asFloatBuffer();
		textureBuffer.put(texture);
		((Buffer) textureBuffer).position(0);

		indexBuffer = ByteBuffer.allocateDirect(indices.length);
		indexBuffer.put(indices);
		((Buffer) indexBuffer).position(0);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glFrontFace(GL10.GL_CCW);
 
		gl.glVertexPointer (3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer (2, GL10.GL_FLOAT, 0, textureBuffer);
	}
	
	public void ResetUV()
	{
		((Buffer) textureBuffer).rewind();
		textureBuffer.put(texture);
		((Buffer) textureBuffer).position(0);
	}
	
	public void SetUV(float minx, float miny, float maxx, float maxy)
	{
		// Same corner order as texture: (min,min), (min,max), (max,min), (max,max); after the put,
		// the position returns to 0 so GL starts reading at the first pair.
		texture2[0] = minx;texture2[1] = miny;
		texture2[2] = minx;texture2[3] = maxy;
		texture2[4] = maxx;texture2[5] = miny;
		texture2[6] = maxx;texture2[7] = maxy;
		
		((Buffer) textureBuffer).rewind();
		textureBuffer.put(texture2);
		((Buffer) textureBuffer).position(0);
	}
	
	public void draw(GL10 gl,int idtex) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, idtex);
		gl.glDrawElements(GL10.GL_TRIANGLES,indices.length,GL10.GL_UNSIGNED_BYTE,indexBuffer);
	}

	public void draw2(GL10 gl,int idtex) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, idtex);
		gl.glDrawElements(GL10.GL_TRIANGLES,indices.length,GL10.GL_UNSIGNED_BYTE,indexBuffer);
	}
}
