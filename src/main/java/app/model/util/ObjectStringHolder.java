/*
 * Pairs an arbitrary object with a string in public mutable fields.
 */
package app.model.util;

public class ObjectStringHolder {

	public Object value;
	public String text;
	public ObjectStringHolder(Object value, String text){
		this.value = value;
		this.text = text;
	}
}
