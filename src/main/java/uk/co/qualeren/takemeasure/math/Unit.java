package uk.co.qualeren.takemeasure.math;

/**
 * Length units; settings store them by name.
 */
public enum Unit {
	CM("cm", 1.0), IN("in", 2.54);

	private final String shortcut;
	private final double cmPerUnit;

	Unit(String shortcut, double cmPerUnit) {
		this.shortcut = shortcut;
		this.cmPerUnit = cmPerUnit;
	}

	/** The word drawn after a length. */
	public String getShortcut() {
		return shortcut;
	}

	/** A length in centimetres, in this unit. */
	public double fromCm(double cm) {
		return cm / cmPerUnit;
	}

}
