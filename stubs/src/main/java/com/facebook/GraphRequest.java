// Stand-in for the Facebook Login SDK (com.facebook.GraphRequest); Facebook sign-in cannot be had here.
// The "me" request answers with the profile a test set for the token's user, else with no
// profile (null), as the Graph API does for a token it does not know.
package com.facebook;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GraphRequest {
    private static final Map<String, JSONObject> testProfiles = new HashMap<>();

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    /** For tests only: the profile the "me" request returns for that user id. */
    public static void setTestProfile(String userId, JSONObject profile) {
        synchronized (testProfiles) {
            testProfiles.put(userId, profile);
        }
    }

    public static void clearTestProfiles() {
        synchronized (testProfiles) {
            testProfiles.clear();
        }
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void executeAsync() {
        JSONObject profile = null;
        if (accessToken != null) {
            synchronized (testProfiles) {
                profile = testProfiles.get(accessToken.getUserId());
            }
        }
        if (callback != null) {
            callback.onCompleted(profile, new GraphResponse(profile));
        }
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
