package http;


import java.util.Map;

/**
 * Get http's request
 *
 */
public class GetRequest extends HttpRequest {
    /**
     * @param url
     * @param queries
     */
    public GetRequest(String url, Map<String, String> queries) {
        super(url, queries);
        // The method is set after super, which has already built the url with its query.
        method = HttpMethod.GET;
    }
}
