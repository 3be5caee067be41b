/*
 * Age prompt contract: showAge reports through ShowAgeCallBack on the given Activity, and
 * getAgeValue returns a String.
 */
package com.common.route.age;

import android.app.Activity;

import provider.RouteProvider;

public interface AgeProvider extends RouteProvider {

    String TAG = "AgeProvider";

    void setAgeOptionListener(AgeOptionListener ageOptionListener);

    void showAge(Activity activty, String extNameKey, ShowAgeCallBack callback);

    String getAgeValue();

}
