/*
 * Mutable pair of two public int fields, first and second.
 */
package app.model.util;

public class IntPair {

	public int first;
	public int second;

	public IntPair(int first, int second) {
		this.first = first;
		this.second = second;
	}
}
