/*
 * Holds one public, mutable string value set at construction.
 */
package app.model.util;

public class StringValue {
	public String value;
	public StringValue(String value) {
		this.value = value;
	}
}
