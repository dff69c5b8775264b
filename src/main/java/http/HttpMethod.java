/*
 * The request methods that HttpDownloader can set on its connection.
 */
package http;

public enum HttpMethod {
    GET, POST
}
