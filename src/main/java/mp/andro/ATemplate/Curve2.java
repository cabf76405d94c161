/*
 * Builds a Catmull-Rom spline through a list of points and samples it by fraction of total length.
 * ComputeDistances measures each segment by summing short straight steps along it, then stores the
 * length and its reciprocal on the segment's start point. Both Interpolate methods walk these
 * lengths to the segment that holds t times the total, then evaluate the spline there.
 * SetControlPoints measures at once, while AddControlPoint only marks the lengths stale for the
 * next GetLength or Interpolate call.
 */
package mp.andro.ATemplate;

import android.graphics.PointF;

import java.util.ArrayList;

public class Curve2 {

	public static class Curve2History {		// keep track of which interpolation point index & distance, for quick re-computation
		/**
		 * Total length of the segments before segment i; the two fields are saved together so a
		 * later call can resume at segment i.
		 */
		float dist = 0.0f;
		int i = 0;
	}

	// -----------------------------------------------------------------------------------------------------
	class CurvePoint
	{
		PointF pos;
		float dist;
		/**
		 * Reciprocal of dist, so a distance into the segment times idist gives its fraction from 0
		 * to 1.
		 */
		float idist;

		CurvePoint(PointF p)
		{
			pos = p;
			dist = 0;
		}

		CurvePoint(float x, float y)
		{
			pos = new PointF(x, y);
			dist = 0;
		}
	};

	/**
	 * Sets the length-sampling step as jump = 10 * p / chord. For example, a chord of 200 gives a
	 * jump of 0.1, which is ten steps. The step is clamped to 0.001..1; the last step of a segment
	 * is cut short at its end point (t = 1).
	 */
	public static float p = 2.0f;
	ArrayList<CurvePoint> m_controlPoints = new ArrayList<CurvePoint>();
	float m_length = 0.0f;
	/**
	 * Shared output of CatmulRomLerp: each call overwrites it, so callers copy x and y out before
	 * the next call.
	 */
	PointF catmulRomLerp = new PointF();
	PointF samplePoint = new PointF();
	PointF nextSamplePoint = new PointF(); //helper buffers
	boolean m_closed = false;
	boolean m_recalcNeeded = false;

	float Clamp(float x, float xmin, float xmax)
	{
		if(x < xmin) x = xmin; else if(x > xmax) x = xmax;
		return x;
	}

	// ---------- Public Methods ------------------------------------
	public void SetControlPoints(ArrayList<PointF> controlPoints)
	{
		m_controlPoints.clear();

		for(PointF pf : controlPoints)
		{
			m_controlPoints.add(new CurvePoint(pf));
		}

		ComputeDistances();
	}

	public float GetLength()
	{
		if(m_recalcNeeded)
		ComputeDistances();
		return m_length;
	}

	public boolean Interpolate(float t, PointF pos)
	{
		boolean ret = true;

		// An out-of-range t is clamped and still interpolated, but the false return tells the
		// caller it was clamped.
		if(t < 0 || t > 1)
		{
			t = Clamp(t, 0.0f, 1.0f);
			ret = false;
		}

		if(m_recalcNeeded) ComputeDistances();

		int numPoints = m_controlPoints.size();
		float path = t * m_length;

		float dist = 0;
		int[] abcd = new int[4];

		for(int i = 0;i < numPoints;i++)
		{
			dist += m_controlPoints.get(i).dist;

			if(dist > path)
			{
				if(m_closed) SetABCDLoop(numPoints, i, abcd); else SetABCD(numPoints, i, abcd);

				// Fraction along segment i. For segments of length 10 and 20 and t = 0.5, path is
				// 15; the running sum passes it at i = 1 (30), so ti = (15 - 10) / 20 = 0.25.
				float ti = (path - (dist - m_controlPoints.get(i).dist)) * m_controlPoints.get(i).idist;
				PointF p = CatmulRomLerp(
					m_controlPoints.get(abcd[0]).pos,
					m_controlPoints.get(abcd[1]).pos,
					m_controlPoints.get(abcd[2]).pos,
					m_controlPoints.get(abcd[3]).pos,
					ti);

				pos.x = p.x;
				pos.y = p.y;

				return ret;
			}
		}

		// Reached when the running sum never passes path, such as with fewer than two points; pos
		// is left unchanged.
		ret = false;
		return ret;
	}


	public boolean Interpolate(float t, PointF pos, Curve2History hist)
	{
		boolean ret = true;

		if(t < 0 || t > 1)
		{
			t = Clamp(t, 0.0f, 1.0f);
			ret = false;
		}

		if(m_recalcNeeded) ComputeDistances();

		int numPoints = m_controlPoints.size();
		float path = t * m_length;

		float dist = hist.dist;
		int[] abcd = new int[4];

		for(int i = hist.i;i < numPoints;i++)
		{
			// Saved before adding segment i, so hist.dist stays the length up to the start of
			// hist.i. t must not decrease between calls that share a history: a path below
			// hist.dist gives a negative ti.
			hist.i = i;
			hist.dist = dist;

			dist += m_controlPoints.get(i).dist;

			if(dist > path)
			{
				if(m_closed) SetABCDLoop(numPoints, i, abcd); else SetABCD(numPoints, i, abcd);

				float ti = (path - (dist - m_controlPoints.get(i).dist)) * m_controlPoints.get(i).idist;
				PointF p = CatmulRomLerp(
					m_controlPoints.get(abcd[0]).pos,
					m_controlPoints.get(abcd[1]).pos,
					m_controlPoints.get(abcd[2]).pos,
					m_controlPoints.get(abcd[3]).pos,
					ti);

				pos.x = p.x;
				pos.y = p.y;

				return ret;
			}
		}

		// Reset so the next call with this history starts again from the first segment.
		hist.i = 0;
		hist.dist = 0.0f;
		ret = false;

		return ret;
	}


	// -------- Private Methods ---------------------------

	void SetABCD(int pointCount, int ck, int[] abcd)
	{
		int a,b,c,d;

		// Open curves repeat the end points as their missing neighbours: with 5 points, ck 0 gives
		// 0,0,1,2, ck 2 gives 1,2,3,4 and ck 3 gives 2,3,4,4.
		if(ck == 0)
		{
			a = b = 0; c = 1; d = 2;
		}
		else if(ck == pointCount-2 || ck == pointCount-1) {
			a = pointCount-3;
			b = pointCount-2;
			c = d = pointCount-1;
		}
		else {
			a = ck-1;
			b = ck;
			c = ck+1;
			d = ck+2;
		}

		if(a >= pointCount)  a -= pointCount;
		if(b >= pointCount)  b -= pointCount;
		if(c >= pointCount)  c -= pointCount;
		if(d >= pointCount)  d -= pointCount;

		if(a < 0) a += pointCount;
		if(b < 0) b += pointCount;
		if(c < 0) c += pointCount;
		if(d < 0) d += pointCount;

		abcd[0] = a;
		abcd[1] = b;
		abcd[2] = c;
		abcd[3] = d;
	}

	void SetABCDLoop(int pointCount, int ck, int[] abcd)
	{
		int a,b,c,d;
		// Closed curves take neighbours around the ring: with 5 points, ck 0 gives 4,0,1,2 and ck
		// 4 gives 3,4,0,1.
		a = ck-1;
		b = ck;
		c = ck+1;
		d = ck+2;

		if(a >= pointCount)  a -= pointCount;
		if(b >= pointCount)  b -= pointCount;
		if(c >= pointCount)  c -= pointCount;
		if(d >= pointCount)  d -= pointCount;

		if(a < 0) a += pointCount;
		if(b < 0) b += pointCount;
		if(c < 0) c += pointCount;
		if(d < 0) d += pointCount;

		abcd[0] = a;
		abcd[1] = b;
		abcd[2] = c;
		abcd[3] = d;
	}

	PointF CatmulRomLerp(PointF p0, PointF p1, PointF p2, PointF p3, float t)
	{
		// The four weights sum to 1 for any t. At t = 0 they are 0,1,0,0 and at t = 1 they are
		// 0,0,1,0, so each segment runs from p1 to p2.
		final float t2  = t * t;
		final float t3 = t2 * t;
		final float f1 = (   - t3 +  2.0f * t2 -       t ) / 2.0f;
		final float f2 = ( 3.0f * t3 -  5.0f * t2      + 2.0f ) / 2.0f;
		final float f3 = ( -3.0f * t3 +  4.0f * t2 +       t ) / 2.0f;
		final float f4 = (   + t3 -       t2 ) / 2.0f;

		catmulRomLerp.x =
				p0.x * f1 +
				p1.x * f2 +
				p2.x * f3 +
				p3.x * f4;
		catmulRomLerp.y =
				p0.y * f1 +
				p1.y * f2 +
				p2.y * f3 +
				p3.y * f4;

		return catmulRomLerp;
	}


	void ComputeDistances()
	{
		int[] abcd = new int[4];

		int pointCount = m_controlPoints.size();
		m_length = 0;
		m_recalcNeeded = false;

		if(pointCount < 2)	return;

		// run through all segments and calculate their lengths
		for(int i = 0;i < (pointCount - 1);i++)
		{
			if(m_closed) SetABCDLoop(pointCount, i, abcd); else SetABCD(pointCount, i, abcd);

			double dist = 0;

			/////////////////////////////////////////////////////

			// first compute an initial guess
			float guessDist = 0.0f;

			// Straight-line distance between the segment's end points b and c, used only to size
			// the sampling step.
			guessDist += (float)Math.sqrt( (m_controlPoints.get(abcd[1]).pos.x - m_controlPoints.get(abcd[2]).pos.x) *
					(m_controlPoints.get(abcd[1]).pos.x - m_controlPoints.get(abcd[2]).pos.x)  +
					(m_controlPoints.get(abcd[1]).pos.y - m_controlPoints.get(abcd[2]).pos.y) *
							(m_controlPoints.get(abcd[1]).pos.y - m_controlPoints.get(abcd[2]).pos.y)   );

			// Coincident b and c give an infinite jump, which clamps to 1. The one step from b to c
			// has no length, so dist is 0 and idist is infinite.
			float jump = 10.0f * p / guessDist;		// use p to calculate increment

			jump = Clamp(jump, 0.001f, 1.0f);

			float t= 0.0f;

			/////////////////////////////////////////////////////

			while(t < 1.0f)
			{
				// Capping at 1 keeps the last sample on c even when jump does not divide 1 evenly.
				float next = Math.min(t + jump, 1.0f);
				samplePoint = CatmulRomLerp(
						m_controlPoints.get(abcd[0]).pos,
						m_controlPoints.get(abcd[1]).pos,
						m_controlPoints.get(abcd[2]).pos,
						m_controlPoints.get(abcd[3]).pos,
						t);
				// Copied now because the next CatmulRomLerp call overwrites the shared buffer that
				// samplePoint refers to.
				float sp0 = samplePoint.x;
				float sp1 = samplePoint.y;

				nextSamplePoint = CatmulRomLerp(
						m_controlPoints.get(abcd[0]).pos,
						m_controlPoints.get(abcd[1]).pos,
						m_controlPoints.get(abcd[2]).pos,
						m_controlPoints.get(abcd[3]).pos,
						next);
				float nsp0 = nextSamplePoint.x;
				float nsp1 = nextSamplePoint.y;

				double dx = (nsp0 - sp0) * (nsp0 - sp0);
				double dy = (nsp1 - sp1) * (nsp1 - sp1);
				dist += Math.sqrt( dx + dy );


				t = next;
			}

			m_controlPoints.get(i).dist = (float)dist;
			m_controlPoints.get(i).idist = 1.0f / ((float)dist);

			m_length += dist;
		}

		m_controlPoints.get(pointCount - 1).dist = 0.0f;
	}

	public void AddControlPoint(float x, float y) {
		m_controlPoints.add(new CurvePoint(x,y));
		m_recalcNeeded = true;
	}

}
