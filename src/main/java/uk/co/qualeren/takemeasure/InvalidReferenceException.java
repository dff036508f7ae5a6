/*
 * Checked exception that App's onReferenceConfirmed catches around
 * MeasureFragment.recalculateLengths.
 */
package uk.co.qualeren.takemeasure;

public class InvalidReferenceException extends Exception {

	private static final long serialVersionUID = 1L;

}
