/*
 * Removes outliers from paired X/Y data using Cook's distance. It fits a least-squares line, then
 * refits once for each point with that point left out and measures how far the fitted values move.
 * Every point whose distance exceeds tolerance is dropped, and the returned arrays keep the
 * remaining points in their original order.
 */
package uk.co.qualeren.takemeasure.math;

import java.util.ArrayList;
import java.util.List;

/**
 * Data cleaning according to Cook's distance.
 **/
public class CookDist {

	public static CleanData cleanData(double[] X, double[] Y,
			double tolerance) {
		LinearRegression r = new LinearRegression(X, Y);
		double k = r.slope();
		double q = r.intercept();

		// Residual variance of the full fit, dividing by N minus the two fitted parameters.
		double mse = mse(X, Y, k, q);

		List<Integer> toRemove = new ArrayList<Integer>();

		for (int i = 0; i < X.length; i++) {
			double cook = cookDist(X, Y, i, k, q, mse);
			if (cook > tolerance)
				toRemove.add(i);
		}

		int[] toRemove_ = new int[toRemove.size()];
		for (int i = 0; i < toRemove.size(); i++)
			toRemove_[i] = toRemove.get(i).intValue();

		CleanData res = new CleanData();
		res.X = removeElements(X,toRemove_);
		res.Y = removeElements(Y,toRemove_);
		return res;
	}

	private static double mse(double[] X, double[] Y, double k, double q) {
		double num = 0;
		for (int i = 0; i < X.length; i++) {
			double Yhat = k * X[i] + q;
			num += Math.pow((Y[i] - Yhat), 2);
		}
		return num / (X.length - 2);
	}

	private static double cookDist(double[] X, double[] Y, int index,
			double k1, double q1, double mse) {

		double[] X_ = removeElements(X, new int[] { index });
		double[] Y_ = removeElements(Y, new int[] { index });

		LinearRegression r = new LinearRegression(X_, Y_);
		double k2 = r.slope();
		double q2 = r.intercept();

		double sum = 0;
		// The sum runs over all original points, including the one left out, and dividing by 2 *
		// mse scales it by the two line parameters.
		for (int i = 0; i < X.length; i++) {
			double Yhat = k1 * X[i] + q1;
			double Y_hat = k2 * X[i] + q2;
			sum += Math.pow((Yhat - Y_hat), 2);
		}
		return sum / (2 * mse);
	}

	/*
	 * Removes the elements at the given ascending indices.
	 */
	private static double[] removeElements(double[] array, int[] indeces) {
		// Indices must be ascending and distinct; e.g. array {a,b,c,d} with indices {1,3}: i=1 and
		// i=3 are skipped, a goes to res[0] and c to res[2-1]=res[1], giving {a,c}.
		double[] res = new double[array.length - indeces.length];
		for (int i = 0, k = 0; i < array.length; i++) {
			if (k < indeces.length && i == indeces[k]) {
				k++;
				continue;
			} else {
				res[i - k] = array[i];
			}
		}
		return res;
	}
}
