/*
 * Describes a request for HttpDownloader. The method and URI are fixed when the object is made,
 * while headers and the redirect flag can be set afterwards.
 */
package http;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

/** A request for HttpDownloader: method, URI, headers, whether redirects are followed. */
public class HttpRequest {
    public final HttpMethod method;
    public final URI uri;
    public final Map<String, String> headers = new LinkedHashMap<>();
    public boolean followRedirects = true;

    public HttpRequest(HttpMethod method, URI uri) {
        this.method = method;
        this.uri = uri;
    }

    public void addHeader(String name, String value) {
        // The LinkedHashMap keeps headers in insertion order, and a repeated name replaces the
        // earlier value.
        headers.put(name, value);
    }

    public void setFollowRedirects(Boolean follow) {
        // A null Boolean counts as false.
        followRedirects = follow != null && follow;
    }
}
