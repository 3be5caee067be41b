/*
 * Immutable triple of ints, fixed at construction and read only through the three getters. The
 * getters return the values in the same order the constructor takes them.
 */
package app.model.util;

public class IntTriple {
	private final int first;
	private final int second;
	private final int third;

	public IntTriple(int first, int second, int third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public int getThird() { return third; }

	public int getFirst() {
		return first;
	}
	public int getSecond() {
		return second;
	}
}
