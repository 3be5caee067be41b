/*
 * Mutable box around one int, read and written directly.
 */
package app.model.util;

public class IntHolder {

	public int value;
	public IntHolder(int value) {
		this.value = value;
	}
}
