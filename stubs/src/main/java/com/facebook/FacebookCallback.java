// Stand-in for the Facebook Login SDK (com.facebook.FacebookCallback); Facebook sign-in cannot be had here.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
