/*
 * Snapshot of an HTTP response: status code, final URL and headers read from the connection, plus
 * the body bytes passed in. getBodyAsString decodes those bytes.
 */
package http;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * A representation of the HTTP response
 */
@SuppressWarnings("all")
public class HttpResponse {
    private int statusCode;
    private String url;
    private Map<String, List<String>> headers;
    private byte[] body;

    /**
     * @param connection
     * @param body
     */
    public HttpResponse(HttpURLConnection connection, byte[] body) {
        // Any failure here is ignored and leaves statusCode at 0, which HttpClient treats as
        // having no usable response.
        try {
            statusCode = connection.getResponseCode();
            url = connection.getURL().toString();
            headers = connection.getHeaderFields();
        } catch (Throwable t) { /* 忽略异常 */ }
        this.body = body;
    }

    /**
     * Status code
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Result's Body
     *
     * @return 以默认字符集解码的字符串
     */
    public String getBodyAsString() {
        String bodyAsString = null;
        // Decodes with the platform default charset, not the client's charset field; a null body
        // gives null.
        if (body != null) bodyAsString = new String(body);
        return bodyAsString;
    }
}
