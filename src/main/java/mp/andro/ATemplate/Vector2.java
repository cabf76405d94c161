/*
 * A mutable 2D float vector whose methods change x and y in place; only Normalize returns the
 * instance, which allows chained calls.
 */
package mp.andro.ATemplate;

import android.graphics.PointF;

public class Vector2 {
	public float x,y;
	
	public Vector2(float newx,float newy)
	{
	  x=newx;
	  y=newy;
	}
	public Vector2()
	{
		y=x=0.f;
	}
	public void Set(Vector2 v)
	{
		x=v.x;y=v.y;
	}
	public void Set(PointF p)
	{
		x=p.x;y=p.y;
	}
	public void Set(float newX,float newY)
	{
		x=newX;
		y=newY;
	}
	public void mul(float f)
	{x*=f;y*=f;}
	public Vector2 Normalize()
	{
		// Multiplies both components by the reciprocal of the length, so (3,4), whose length is 5,
		// becomes (0.6,0.8).
		float mag=(float) (1.0/Math.sqrt(x*x+y*y));
	  x*=mag;y*=mag;
	  return this;
	}
	public void minus(Vector2 v)
	{
		x-=v.x;
		y-=v.y;
	}
	
	public float Length()
	{return (float)Math.sqrt(x*x+y*y);	}
	
	public float SquaredLength()
	{return (x*x+y*y);	}
	
	public float DotProduct(Vector2 v)
	{return (x*v.x+y*v.y);}
	public void plus(PointF v) {
		this.x+=v.x;
		this.y+=v.y;
	}

}
