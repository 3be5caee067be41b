/*
 * Declares access to a host Activity and a request to finish it.
 */
package app.activity;

import android.app.Activity;

public interface ActivityHost {

	Activity getAct();

	void finishAct();
}
