/*
 * Sends HTTP requests through the client from ConfigCrypto: form posts whose path and body are
 * encrypted with a per-request key, and plain gets.
 */
package app.request;

import com.android.volley.EncryptTool;

import java.nio.charset.Charset;

import http.HttpClient;
import http.HttpResponse;

public class AdUrlCaller {
    // The per-request random key is sent as the csrf-token header and used to encrypt both path and body.
    public static HttpResponse postEncrypted(String url, int timeout, String param) {
        // Fetched once and reused, because the header, the path and the body must all carry the
        // same key.
        String csrfToken = EncryptTool.getRandomKey();
        HttpClient httpClient = ConfigCrypto.getClient();
        httpClient.setConnectTimeout(timeout);
        httpClient.addHeader("csrf-token", "" + csrfToken);
        // The body is the encrypted param encoded as UTF-8 bytes, sent under a form-urlencoded
        // content type.
        HttpResponse response = httpClient.post(
                EncryptTool.getEncryptUrlPathFromOrigin(url, csrfToken),
                "application/x-www-form-urlencoded;charset=UTF-8",
                EncryptTool.encryptDataWithAES_ECB_PKCS7Padding(param, csrfToken).getBytes(Charset.forName("UTF-8")));
        return response;
    }

    public static HttpResponse fetch(String url, int timeout) {
        HttpClient httpClient = ConfigCrypto.getClient();
        httpClient.setConnectTimeout(timeout);
        // Unlike postEncrypted, this adds no csrf-token header and sends the url unchanged.
        return httpClient.get(
                url, null);
    }
}
