/*
 * Wraps a single private boolean value set by the constructor.
 */
package app.model.util;

public class BooleanField {
	private boolean value;
	public BooleanField(boolean b) {
		value = b;
	}
}
