package app.request;

import http.HttpClient;

/**
 * Hands out the HTTP client for the ad URL calls. Each call gets a new client, because callers set
 * their own timeout and headers on it.
 */
public class ConfigCrypto {
    public static HttpClient getClient() {
        return new HttpClient();
    }
}
