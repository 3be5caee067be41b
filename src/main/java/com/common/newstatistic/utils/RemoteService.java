package com.common.newstatistic.utils;

import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;

/**
 * Sends one request body of the statistics SDK and returns the server's answer. The app supplies its
 * own implementation (it picks the host and signs the body); DefaultRemoteService posts the body as is.
 */
public interface RemoteService {

    /**
     * @param url              the endpoint the SDK was configured with
     * @param params           the JSON body
     * @param useNewApi        true when the events carry "_data_ver" (registered-event API)
     * @param sslSocketFactory socket factory for https, or null for the platform default
     * @param bizName          the data source: "event", "ads", "apm" or the user-info instance
     * @return the response body
     * @throws ServiceUnavailableException when the server answered but did not accept the data; the
     *                                     data is kept and sent again later
     */
    String send(String url, String params, boolean useNewApi, SSLSocketFactory sslSocketFactory, String bizName)
            throws IOException, JSONException, ServiceUnavailableException;

    class ServiceUnavailableException extends Exception {
        public ServiceUnavailableException(String message) {
            super(message);
        }
    }
}
