package uk.co.qualeren.takemeasure.math;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.qualeren.takemeasure.InvalidReferenceException;

/**
 * Geometry of the reference outline and the measures.
 */
public class MyMath {

	/** Rays cast from the touch point by getCorners. */
	private static final int RAYS = 360;

	public static boolean isPointInCircle(Vector2d p, Circle c) {
		double dx = p.getX() - c.getC().getX();
		double dy = p.getY() - c.getC().getY();
		return dx * dx + dy * dy <= c.getR() * c.getR();
	}

	/**
	 * A point in photo pixels to the screen, where the whole photoW x photoH photo is shown in
	 * the rectangle top/left/bottom/right.
	 */
	public static Vector2d realToPlot(Vector2d p, float top, float left, float bottom, float right,
			int photoW, int photoH) {
		return new Vector2d(left + p.getX() * (right - left) / photoW,
				top + p.getY() * (bottom - top) / photoH);
	}

	/** Inverse of realToPlot. */
	public static Vector2d plotToReal(Vector2d p, float top, float left, float bottom, float right,
			int photoW, int photoH) {
		return new Vector2d((p.getX() - left) * photoW / (right - left),
				(p.getY() - top) * photoH / (bottom - top));
	}

	/**
	 * The diagonals 0-2 and 1-3 meet at t along 0->2 and u along 1->3. Returns P0 (t, u) and
	 * P1 (1 - t, 1 - u): all four are non-negative exactly when the outline is convex. Parallel
	 * diagonals give -1 for all four.
	 */
	public static Line getIntersectionParams(List<Vector2d> corners) {
		Vector2d p0 = corners.get(0), p1 = corners.get(1), p2 = corners.get(2), p3 = corners.get(3);
		double d1x = p2.getX() - p0.getX(), d1y = p2.getY() - p0.getY();
		double d2x = p3.getX() - p1.getX(), d2y = p3.getY() - p1.getY();
		double wx = p1.getX() - p0.getX(), wy = p1.getY() - p0.getY();
		double denom = d1x * d2y - d1y * d2x;
		if (denom == 0) {
			return new Line(new Vector2d(-1, -1), new Vector2d(-1, -1));
		}
		double t = (wx * d2y - wy * d2x) / denom;
		double u = (wx * d1y - wy * d1x) / denom;
		return new Line(new Vector2d(t, u), new Vector2d(1 - t, 1 - u));
	}

	/** Index of the point with the smallest x. */
	public static int getMinX(List<Vector2d> points) {
		int min = 0;
		for (int i = 1; i < points.size(); i++) {
			if (points.get(i).getX() < points.get(min).getX())
				min = i;
		}
		return min;
	}

	/** Index of the point with the smallest y. */
	public static int getMinY(List<Vector2d> points) {
		int min = 0;
		for (int i = 1; i < points.size(); i++) {
			if (points.get(i).getY() < points.get(min).getY())
				min = i;
		}
		return min;
	}

	/**
	 * Real length of l, in unit. q0..q3 are the photo's image of a flat shorterSize x longerSize
	 * cm rectangle, q0->q1 along its shorter edge and q0->q3 along its longer one; the
	 * perspective mapping of q0..q3 onto (0,0), (shorter,0), (shorter,longer), (0,longer) gives
	 * the real positions of l's ends.
	 */
	public static double getLength(Line l, Vector2d q0, Vector2d q1, Vector2d q2, Vector2d q3,
			double shorterSize, double longerSize, Unit unit) throws InvalidReferenceException {
		// Unit square to quadrilateral: (u, v, 1) -> (a u + b v + c, d u + e v + f, g u + h v + 1)
		double dx1 = q1.getX() - q2.getX(), dx2 = q3.getX() - q2.getX();
		double dx3 = q0.getX() - q1.getX() + q2.getX() - q3.getX();
		double dy1 = q1.getY() - q2.getY(), dy2 = q3.getY() - q2.getY();
		double dy3 = q0.getY() - q1.getY() + q2.getY() - q3.getY();
		double det = dx1 * dy2 - dx2 * dy1;
		if (det == 0) {
			throw new InvalidReferenceException();
		}
		double g = (dx3 * dy2 - dx2 * dy3) / det;
		double h = (dx1 * dy3 - dx3 * dy1) / det;
		double[][] m = {
				{ q1.getX() - q0.getX() + g * q1.getX(), q3.getX() - q0.getX() + h * q3.getX(), q0.getX() },
				{ q1.getY() - q0.getY() + g * q1.getY(), q3.getY() - q0.getY() + h * q3.getY(), q0.getY() },
				{ g, h, 1 } };
		double[] a = toReal(m, l.getP0(), shorterSize, longerSize);
		double[] b = toReal(m, l.getP1(), shorterSize, longerSize);
		double length = Math.hypot(a[0] - b[0], a[1] - b[1]);
		if (Double.isNaN(length) || Double.isInfinite(length)) {
			throw new InvalidReferenceException();
		}
		return unit.fromCm(length);
	}

	/** Solves m (u, v, 1)' ~ (p, 1)' for u, v by Cramer's rule and scales them to cm. */
	private static double[] toReal(double[][] m, Vector2d p, double shorterSize, double longerSize) {
		double x = p.getX(), y = p.getY();
		// columns: u, v and the right side, with w eliminated: (m0 - x m2) . (u, v, 1) = 0
		double a1 = m[0][0] - x * m[2][0], b1 = m[0][1] - x * m[2][1], c1 = x * m[2][2] - m[0][2];
		double a2 = m[1][0] - y * m[2][0], b2 = m[1][1] - y * m[2][1], c2 = y * m[2][2] - m[1][2];
		double d = a1 * b2 - a2 * b1;
		return new double[] { (c1 * b2 - c2 * b1) / d * shorterSize, (a1 * c2 - a2 * c1) / d * longerSize };
	}

	/**
	 * The four corners, clockwise from top-left, of the flat object around touch in a grey
	 * picture. Rays from touch stop where the grey level departs from the touched one by more
	 * than tolerance; those edge points, split at the four extreme ones, are cleaned with
	 * CookDist and fitted with LinearRegression, and neighbouring edges meet at the corners.
	 * Returns null when no outline is found.
	 */
	public static Vector2d[] getCorners(Bitmap grey, Vector2d touch, int tolerance) {
		int w = grey.getWidth(), h = grey.getHeight();
		int[] px = new int[w * h];
		grey.getPixels(px, 0, w, 0, 0, w, h);
		int tx = (int) touch.getX(), ty = (int) touch.getY();
		// grey: all three channels are equal
		int level = Color.red(px[ty * w + tx]);
		List<Vector2d> edge = new ArrayList<Vector2d>();
		for (int i = 0; i < RAYS; i++) {
			double a = 2 * Math.PI * i / RAYS;
			double cos = Math.cos(a), sin = Math.sin(a);
			for (int r = 1;; r++) {
				int x = (int) Math.round(tx + r * cos), y = (int) Math.round(ty + r * sin);
				if (x < 0 || y < 0 || x >= w || y >= h)
					break;
				if (Math.abs(Color.red(px[y * w + x]) - level) > tolerance) {
					edge.add(new Vector2d(x, y));
					break;
				}
			}
		}
		// an outline open to the picture's border is no object
		if (edge.size() < RAYS * 9 / 10)
			return null;
		int[] ext = extremes(edge);
		if (ext == null)
			return null;
		double[][] lines = new double[4][];
		for (int k = 0; k < 4; k++) {
			lines[k] = fitEdge(edge, ext[k], ext[(k + 1) % 4]);
			if (lines[k] == null)
				return null;
		}
		Vector2d[] corners = new Vector2d[4];
		for (int k = 0; k < 4; k++) {
			double[] l1 = lines[(k + 3) % 4], l2 = lines[k];
			double d = l1[0] * l2[1] - l2[0] * l1[1];
			if (d == 0)
				return null;
			corners[k] = new Vector2d((l1[2] * l2[1] - l2[2] * l1[1]) / d,
					(l1[0] * l2[2] - l2[0] * l1[2]) / d);
		}
		// start at the top-left corner; rays run clockwise on screen
		int first = 0;
		for (int k = 1; k < 4; k++) {
			if (corners[k].getX() + corners[k].getY() < corners[first].getX() + corners[first].getY())
				first = k;
		}
		Vector2d[] cr = new Vector2d[4];
		for (int k = 0; k < 4; k++)
			cr[k] = corners[(first + k) % 4];
		return cr;
	}

	/**
	 * Indices, in ray order, of four extreme edge points: the farthest from the centroid, the
	 * farthest from that, and the farthest on each side of the line through both.
	 */
	private static int[] extremes(List<Vector2d> edge) {
		double cx = 0, cy = 0;
		for (Vector2d p : edge) {
			cx += p.getX() / edge.size();
			cy += p.getY() / edge.size();
		}
		int e0 = farthest(edge, new Vector2d(cx, cy));
		int e1 = farthest(edge, edge.get(e0));
		Vector2d a = edge.get(e0), b = edge.get(e1);
		int left = -1, right = -1;
		double maxL = 0, maxR = 0;
		for (int i = 0; i < edge.size(); i++) {
			Vector2d p = edge.get(i);
			double s = (b.getX() - a.getX()) * (p.getY() - a.getY())
					- (b.getY() - a.getY()) * (p.getX() - a.getX());
			if (s > maxL) {
				maxL = s;
				left = i;
			} else if (-s > maxR) {
				maxR = -s;
				right = i;
			}
		}
		if (left < 0 || right < 0)
			return null;
		int[] ext = { e0, e1, left, right };
		Arrays.sort(ext);
		return ext;
	}

	private static int farthest(List<Vector2d> edge, Vector2d from) {
		int best = 0;
		double max = -1;
		for (int i = 0; i < edge.size(); i++) {
			double d = Math.hypot(edge.get(i).getX() - from.getX(), edge.get(i).getY() - from.getY());
			if (d > max) {
				max = d;
				best = i;
			}
		}
		return best;
	}

	/**
	 * Fits the edge points from index start to end (wrapping round), leaving out a tenth at each
	 * end near the corners. Returns the line as a x + b y = c, or null with too few points.
	 */
	private static double[] fitEdge(List<Vector2d> edge, int start, int end) {
		int n = (end - start + edge.size()) % edge.size();
		int margin = n / 10 + 1;
		List<Vector2d> pts = new ArrayList<Vector2d>();
		for (int i = start + margin; i <= start + n - margin; i++)
			pts.add(edge.get(i % edge.size()));
		if (pts.size() < 4)
			return null;
		Vector2d first = pts.get(0), last = pts.get(pts.size() - 1);
		// a steep edge is fitted as x over y, so that it never has an infinite slope
		boolean steep = Math.abs(last.getY() - first.getY()) > Math.abs(last.getX() - first.getX());
		double[] u = new double[pts.size()], v = new double[pts.size()];
		for (int i = 0; i < pts.size(); i++) {
			u[i] = steep ? pts.get(i).getY() : pts.get(i).getX();
			v[i] = steep ? pts.get(i).getX() : pts.get(i).getY();
		}
		CleanData clean = CookDist.cleanData(u, v, 4.0 / u.length);
		LinearRegression r = new LinearRegression(clean.X, clean.Y);
		return steep ? new double[] { 1, -r.slope(), r.intercept() }
				: new double[] { -r.slope(), 1, r.intercept() };
	}

}
