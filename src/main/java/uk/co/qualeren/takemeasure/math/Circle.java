/*
 * Mutable circle given by a centre point C and a radius R, both replaceable through setters.
 */
package uk.co.qualeren.takemeasure.math;

public class Circle {
	private Vector2d C;
	private double R;

	public Circle(Vector2d c, double r) {
		C = c;
		R = r;
	}

	public Vector2d getC() {
		return C;
	}

	public double getR() {
		return R;
	}

	public void setC(Vector2d c) {
		C = c;
	}

	public void setR(double r) {
		R = r;
	}

}
