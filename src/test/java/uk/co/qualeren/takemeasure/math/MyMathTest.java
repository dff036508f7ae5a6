/*
 * Tests the geometry and fitting helpers: perspective-corrected lengths, where the diagonals of a
 * four-corner outline cross, mapping between photo and screen coordinates, corner finding in a
 * bitmap, outlier removal and linear regression, and the cycling of AutoReference tolerances. Each
 * test calls the helpers directly on small hand-made inputs whose expected values can be checked
 * by hand.
 */
package uk.co.qualeren.takemeasure.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import uk.co.qualeren.takemeasure.AutoReference;
import uk.co.qualeren.takemeasure.InvalidReferenceException;

@RunWith(RobolectricTestRunner.class)
public class MyMathTest {

	private static Vector2d v(double x, double y) {
		return new Vector2d(x, y);
	}

	@Test
	public void lengthIsPerspectiveCorrected() throws Exception {
		// a trapezoid imaging a 10 x 20 cm rectangle; its diagonals meet at (6, 13.33), the image
		// of the rectangle's centre (5, 10), so q0 to there is sqrt(125) = 11.180 cm
		Vector2d q0 = v(0, 0), q1 = v(12, 0), q2 = v(9, 20), q3 = v(3, 20);
		// The line from corner 0 to the image of the rectangle's centre.
		Line l = new Line(q0, v(6, 40 / 3.0));
		assertEquals(11.180, MyMath.getLength(l, q0, q1, q2, q3, 10, 20, Unit.CM), 0.001);
		// 11.180 cm divided by 2.54 gives 4.4017 inches.
		assertEquals(4.4017, MyMath.getLength(l, q0, q1, q2, q3, 10, 20, Unit.IN), 0.001);
		// Corners 0 to 3 are the 20 cm side, so this length is exact.
		assertEquals(20, MyMath.getLength(new Line(q0, q3), q0, q1, q2, q3, 10, 20, Unit.CM), 1e-9);
		// Four collinear corners cannot map onto a rectangle, so an InvalidReferenceException is
		// expected.
		try {
			MyMath.getLength(l, v(0, 0), v(1, 0), v(2, 0), v(3, 0), 10, 20, Unit.CM);
			fail("collinear corners give no mapping");
		} catch (InvalidReferenceException expected) {
		}
	}

	@Test
	public void intersectionParamsAreNonNegativeOnlyForConvexOutlines() {
		// For a square the diagonals meet halfway along each, so the parameter is 0.5.
		Line convex = MyMath.getIntersectionParams(Arrays.asList(v(0, 0), v(10, 0), v(10, 10), v(0, 10)));
		assertEquals(0.5, convex.getP0().getX(), 1e-9);
		assertEquals(0.5, convex.getP1().getY(), 1e-9);
		// The lines through the diagonals meet at (5, 5), 2.5 lengths along the diagonal from
		// corner 0 to (2, 2), which the expected −1.5 matches as 1 − 2.5.
		Line dented = MyMath.getIntersectionParams(Arrays.asList(v(0, 0), v(10, 0), v(2, 2), v(0, 10)));
		assertEquals(-1.5, dented.getP1().getX(), 1e-9);
		Line crossed = MyMath.getIntersectionParams(Arrays.asList(v(0, 0), v(10, 0), v(2, 10), v(8, 10)));
		assertTrue(crossed.getP1().getX() < 0 && crossed.getP1().getY() < 0);
	}

	@Test
	public void plotToRealInvertsRealToPlot() {
		// a 400 x 300 photo zoomed to 800 x 600 and panned left and up
		Vector2d plot = MyMath.realToPlot(v(100, 150), -50, -100, 550, 700, 400, 300);
		assertEquals(100, plot.getX(), 1e-9);
		assertEquals(250, plot.getY(), 1e-9);
		// Given the same view arguments, plotToReal brings the plotted point back to the photo
		// point.
		Vector2d real = MyMath.plotToReal(plot, -50, -100, 550, 700, 400, 300);
		assertEquals(100, real.getX(), 1e-9);
		assertEquals(150, real.getY(), 1e-9);
	}

	@Test
	public void cornersOfALightQuadrilateralOnADarkGround() {
		// The corners go clockwise on screen, where y points down.
		double[][] quad = { { 60, 40 }, { 150, 60 }, { 140, 160 }, { 40, 140 } };
		int[] px = new int[200 * 200];
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				boolean inside = true;
				for (int k = 0; k < 4; k++) {
					double[] a = quad[k], b = quad[(k + 1) % 4];
					// A pixel is inside only when the cross product puts it on the same side of
					// all four edges.
					inside &= (b[0] - a[0]) * (y - a[1]) - (b[1] - a[1]) * (x - a[0]) >= 0;
				}
				px[y * 200 + x] = inside ? Color.rgb(220, 220, 220) : Color.rgb(30, 30, 30);
			}
		}
		Bitmap grey = Bitmap.createBitmap(px, 200, 200, Bitmap.Config.ARGB_8888);
		// The search starts at the centre of the bitmap, which lies inside the quadrilateral.
		Vector2d[] corners = MyMath.getCorners(grey, v(100, 100), 50);
		for (int k = 0; k < 4; k++) {
			// Each corner must come back within 3 pixels, in the same order as quad.
			assertEquals(quad[k][0], corners[k].getX(), 3);
			assertEquals(quad[k][1], corners[k].getY(), 3);
		}
		Bitmap plain = Bitmap.createBitmap(new int[200 * 200], 200, 200, Bitmap.Config.ARGB_8888);
		// A bitmap of one colour has no edges, so no corners are found.
		assertNull(MyMath.getCorners(plain, v(100, 100), 50));
	}

	@Test
	public void edgeFittingParts() {
		double[] x = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
		double[] y = { 1, 3, 5, 7, 9, 40, 13, 15, 17, 19 };
		// The points lie on y = 2x + 1 except for 40 at x = 5, which is the only point removed.
		CleanData clean = CookDist.cleanData(x, y, 0.4);
		assertArrayEquals(new double[] { 0, 1, 2, 3, 4, 6, 7, 8, 9 }, clean.X, 0);
		assertArrayEquals(new double[] { 1, 3, 5, 7, 9, 13, 15, 17, 19 }, clean.Y, 0);

		// Means are 1.5 and 2.5, Sxy is 4, Sxx is 5 and Syy is 5, so the slope is 0.8, the
		// intercept is 2.5 − 1.2 = 1.3 and R² is 16/25 = 0.64.
		LinearRegression r = new LinearRegression(new double[] { 0, 1, 2, 3 }, new double[] { 1, 3, 2, 4 });
		assertEquals(0.8, r.slope(), 1e-9);
		assertEquals(1.3, r.intercept(), 1e-9);
		assertEquals(0.64, r.getRSquared(), 1e-9);

		AutoReference tolerances = new AutoReference(new int[] { 10, 20, 30 });
		assertEquals(10, tolerances.next());
		assertEquals(20, tolerances.next());
		assertEquals(30, tolerances.next());
		// After the last tolerance, next wraps back to the first.
		assertEquals(10, tolerances.next());
	}
}
