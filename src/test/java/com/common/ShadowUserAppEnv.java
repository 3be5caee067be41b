package com.common;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in, under Robolectric, for the app's native library (libappJni and the libraries
 * UserAppEnv.initStaticLibrary loads), which has no build for the JVM: nothing is loaded, and the
 * native call "0" answers the running application, as UserApp.curApp() expects. Other native calls
 * (encryption, sockets) answer null: they are not on the start path.
 * Use with @Config(shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common").
 */
@Implements(UserAppEnv.class)
public class ShadowUserAppEnv {

    @Implementation
    protected static void initStaticLibrary(Context context) {
    }

    @Implementation
    protected Object jniCall(String key, Object params) {
        if ("0".equals(key)) {
            return UserAppEnv.appContext;
        }
        return null;
    }
}
