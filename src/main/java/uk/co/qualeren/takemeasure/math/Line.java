/*
 * A serializable segment between two mutable Vector2d endpoints, with a copy method that also
 * copies each endpoint.
 */
package uk.co.qualeren.takemeasure.math;

import java.io.Serializable;

public class Line implements Serializable {

	private static final long serialVersionUID = 1L;
	private Vector2d p0, p1;

	public Line() {
	}

	public Line(Vector2d p0, Vector2d p1) {
		this.p0 = p0;
		this.p1 = p1;
	}

	public Vector2d getP0() {
		return p0;
	}

	public Vector2d getP1() {
		return p1;
	}

	public void setP0(Vector2d p0) {
		this.p0 = p0;
	}

	public void setP1(Vector2d p1) {
		this.p1 = p1;
	}

	/**
	 * Both endpoints must be set first; the no-argument constructor leaves them null.
	 */
	public Line copy() {
		return new Line(p0.copy(), p1.copy());
	}

}
