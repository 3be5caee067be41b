package http;

/**
 * A request that failed; carries the error response when the server sent one (null otherwise).
 */
public class HttpRequestException extends Exception {
    private final HttpResponse httpResponse;

    public HttpRequestException(Exception cause, HttpResponse httpResponse) {
        super(cause);
        this.httpResponse = httpResponse;
    }

    public HttpResponse getHttpResponse() {
        return httpResponse;
    }
}
