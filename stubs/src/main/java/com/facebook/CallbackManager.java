// Stand-in for the Facebook Login SDK (com.facebook.CallbackManager); Facebook sign-in cannot be had here.
// The stand-in login answers at once, so no activity result ever belongs to it.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
