package uk.co.qualeren.takemeasure.math;

import java.io.Serializable;

/**
 * A point or vector in the plane; the fragments save points in their state, so it is
 * serializable.
 */
public class Vector2d implements Serializable {

	private static final long serialVersionUID = 1L;
	private double x, y;

	public Vector2d(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

	public Vector2d copy() {
		return new Vector2d(x, y);
	}

	public boolean isZero() {
		return x == 0 && y == 0;
	}

}
