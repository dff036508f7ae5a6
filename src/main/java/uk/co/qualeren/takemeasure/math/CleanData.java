/*
 * Holds the paired X and Y arrays that CookDist.cleanData returns after dropping outliers.
 */
package uk.co.qualeren.takemeasure.math;

public class CleanData {
	public double[] X;
	public double[] Y;
}
