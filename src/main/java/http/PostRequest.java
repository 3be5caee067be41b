package http;


import java.util.Map;

/**
 * Post http's request
 *
 */
public class PostRequest extends HttpRequest {

    /**
     * @param url
     * @param queries
     * @param contentType
     * @param body
     */
    public PostRequest(String url, Map<String, String> queries, String contentType, byte[] body) {
        // Queries go into the url. The body is stored as given and is only written when it is
        // non-null.
        super(url, queries);
        method = HttpMethod.POST;
        this.contentType = contentType;
        this.body = body;
    }
}
