/*
 * Immutable pair of a boolean flag and a text value.
 */
package app.model;

public final class VersionResult {

	public final String text;

	public final boolean flag;

	public VersionResult(boolean flag, String text) {
		this.text = text;
		this.flag = flag;
	}
}
