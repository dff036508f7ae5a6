/*
 * Serializable holder for the chosen reference: its unit, reference shape, position and rotation,
 * which MyImageView uses for the unit shortcut in measurement labels.
 */
package uk.co.qualeren.takemeasure;

import java.io.Serializable;

import uk.co.qualeren.takemeasure.math.Unit;
import uk.co.qualeren.takemeasure.reference.Reference;

public class ReferenceData implements Serializable {

	/**
	 * Fixed so that saved instances stay readable while the field layout is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private Unit unit;
	private Reference reference;
	private int referencePos;
	private int rotation = 0;

	public Unit getUnit() {
		return unit;
	}

	public void setUnit(Unit unit) {
		this.unit = unit;
	}

	public Reference getReference() {
		return reference;
	}

	public void setReference(Reference reference) {
		this.reference = reference;
	}

	public int getReferencePos() {
		return referencePos;
	}

	public void setReferencePos(int referencePos) {
		this.referencePos = referencePos;
	}

	public int getRotation() {
		return rotation;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

}
