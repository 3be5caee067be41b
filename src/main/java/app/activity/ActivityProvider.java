/*
 * Declares one method that hands callers an Activity instance.
 */
package app.activity;

import android.app.Activity;

public interface ActivityProvider {

	Activity getAct();
}
