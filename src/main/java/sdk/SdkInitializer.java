package sdk;

import android.app.Application;

import com.android.volley.VolleySingleton;

/**
 * SDK set-up run from the application's onCreate: the shared network queue that the SDKs'
 * requests go through is created with the application context, before any task sends a request.
 */
public class SdkInitializer {
    public static void init(Application app) {
        VolleySingleton.getInstance(app).getRequestQueue();
    }
}
