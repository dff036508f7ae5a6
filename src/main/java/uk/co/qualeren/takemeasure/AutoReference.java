/*
 * Returns the given tolerances one per next() call in order, wrapping after the last; getAct gives
 * the next value's 1-based position.
 */
package uk.co.qualeren.takemeasure;

public class AutoReference {
	
	private int tolerances[];
	private int act = 0;
	
	public AutoReference(int[] tolerances) {
		this.tolerances = tolerances;
	}
	
	public int next() {
		int result = tolerances[act % tolerances.length];
		// increase act value
		act++;
		if(act == tolerances.length) {
			act = 0;
		}
		return result;
	}
	
	public int getAct() {
		return act+1;
	}
	
	public int getTotal() {
		return tolerances.length;
	}
	
	
}
