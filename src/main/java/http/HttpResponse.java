/*
 * Holds the status code and the header map that HttpDownloader builds for a finished request.
 */
package http;

import java.util.Map;

/** Status and headers (names in lower case, first value) of a response. */
public class HttpResponse {
    private final int statusCode;
    private final Map<String, String> headers;

    public HttpResponse(int statusCode, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.headers = headers;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, String> getHeaders() {
        // Returns the same map that was passed to the constructor, so later changes to that map
        // show here.
        return headers;
    }
}
