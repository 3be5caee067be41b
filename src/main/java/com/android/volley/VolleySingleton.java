package com.android.volley;

import android.content.Context;

import com.android.volley.toolbox.Volley;

/**
 * The one request queue of the app, and the gateway settings that its requests share: the interceptor
 * that reports on requests, and the gateway's encryption credentials.
 */
public class VolleySingleton {

    private static volatile VolleySingleton instance;

    private static RequestIntercepter intercepter;

    private static String[] encryptionData;

    private final RequestQueue requestQueue;

    private VolleySingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static VolleySingleton getInstance(Context context) {
        if (instance == null) {
            synchronized (VolleySingleton.class) {
                if (instance == null) {
                    instance = new VolleySingleton(context);
                }
            }
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /** Queues the request; an interceptor that watches its URL and tag hears of its start. */
    public <T> void addToRequestQueue(Request<T> request) {
        RequestIntercepter watcher = intercepter;
        if (watcher != null && watcher.isRequestOnIntercept(request.getUrl(), request.getBizName())) {
            watcher.networkOnStart(request.getUrl(), "", "");
        }
        requestQueue.add(request);
    }

    public static void registerIntercepter(RequestIntercepter requestIntercepter) {
        intercepter = requestIntercepter;
    }

    /** The gateway's app id, key and public key, for the requests that use the framework encryption. */
    public static void initEncryptionData(String appId, String key, String publicKey) {
        encryptionData = new String[]{appId, key, publicKey};
    }
}
