/*
 * Fits a least-squares line through x/y points from running sums, computed once in the
 * constructor. It keeps the passed arrays themselves and reports slope, intercept and R squared.
 */
package uk.co.qualeren.takemeasure.math;

public class LinearRegression {

	double[] y;
	double[] x;

	double xBar, yBar, sx, sy;
	double slope;
	double intercept;

	public LinearRegression(double[] x, double[] y) {
		this.x = x;
		this.y = y;
		compute();
	}

	/*
	 * x/y
	 */
	public LinearRegression(double[][] xy) {
		this.x = xy[0];
		this.y = xy[1];
		compute();
	}

	private void compute() {
		int N = x.length;

		double sumx2 = 0;
		double sumy2 = 0;
		double sumxy = 0;

		double sumy = 0;
		double sumx = 0;
		for (int i = 0; i < N; i++) {
			sumx += x[i];
			sumx2 += x[i] * x[i];
			sumy += y[i];
			sumy2 += y[i] * y[i];
			sumxy += x[i] * y[i];
		}

		xBar = sumx / N;
		yBar = sumy / N;

		// Equals Sxy/Sxx; e.g. x={0,1,2}, y={1,3,5}: (13-9)/(5-3)=2, and the intercept is 3-2*1=1.
		slope = ((sumxy) - (yBar * sumx)) / ((sumx2) - (xBar * sumx));
		intercept = yBar - slope * xBar;

		sx = Math.sqrt((sumx2 - (xBar * sumx)) / (N - 1));
		sy = Math.sqrt((sumy2 - (yBar * sumy)) / (N - 1));

	}

	public double slope() {
		return slope;
	}

	public double intercept() {
		return intercept;
	}

	public double getRSquared() {
		// The correlation r equals slope*sx/sy, and squaring it gives R squared.
		double r = slope * sx / sy;

		return r * r;
	}

	public double[] getX() {
		return x;
	}

}
