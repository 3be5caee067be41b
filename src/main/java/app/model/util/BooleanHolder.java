/*
 * Mutable public box around one boolean, changeable after construction.
 */
package app.model.util;

public class BooleanHolder {

	public boolean value;
	public BooleanHolder(boolean value){
		this.value = value;
	}

}
