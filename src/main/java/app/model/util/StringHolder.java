/*
 * Mutable box around one string, which may be replaced later.
 */
package app.model.util;

public class StringHolder {
	public String value;
	public StringHolder(String value) {
		this.value = value;
	}
}
