/*
 * Base request holding URL, method, content type and body. The constructor appends URL-encoded
 * query parameters to the URL. Subclasses set method, content type and body after calling super.
 */
package http;


import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * Base HTTP request
 */
@SuppressWarnings("all")
public abstract class HttpRequest {
    /**
     * Url
     */
    public String url = "";
    /**
     * Http's method
     */
    public HttpMethod method;
    /**
     * ContentType
     */
    public String contentType;
    /**
     * request body
     */
    public byte[] body;

    /**
     * Appends the encoded queries to the url
     *
     * @param url 初始的原地址
     * @param queries
     */
    public HttpRequest(String url, Map<String, String> queries) {
        // A null url becomes the empty string, so the URL is never null.
        if (url != null) this.url = url;
        // Any non-null map appends "?", even an empty one (giving "url?"), and an existing query
        // string in url is not checked for.
        if (queries != null) {
            String query = buildQuery(queries);
            this.url = this.url + "?" + query;
        }
    }

    /**
     * Values are UTF-8 URL-encoded but names are not, and a null value leaves the bare name. For
     * example, {"a":"x y","b":null} gives "a=x+y&b". The order follows the map's key iteration.
     */
    private String buildQuery(Map<String, String> queries) {
        StringBuilder query = new StringBuilder();
        Iterator<String> iterator = queries.keySet().iterator();
        while (iterator.hasNext()) {
            String name = iterator.next();
            if (query.length() > 0) query.append("&");
            query.append(name);
            String value = queries.get(name);
            if (value != null) {
                query.append("=");
                try {
                    query.append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {

                }
            }
        }
        return query.toString();
    }

    /**
     * Url
     */
    public String getUrl() {
        return url;
    }

    /**
     * Method
     */
    public HttpMethod getMethod() {
        return method;
    }

    /**
     * ContentType
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * Body
     */
    public byte[] getBody() {
        return body;
    }

}
