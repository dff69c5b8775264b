/*
 * Sends one HTTP request with the given method, headers and redirect rule, and collects the
 * response headers. On status 200 it feeds the body to the callback chunk by chunk. Any failure,
 * including one thrown by the callback, is logged and gives a null result, and the connection is
 * disconnected in every case.
 */
package download;

import org.mbte.norririx.app.BaseApplication;
import org.mbte.norririx.util.IProcessCallback;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import http.HttpRequest;
import http.HttpResponse;

/**
 * Runs a request and streams a 200 body through the callback: startProcessing(value of the
 * response's "diff" header), process(buffer, length) per chunk, finishProcessing(). Returns null
 * when the request fails.
 */
public class HttpDownloader {
    public HttpResponse execute(HttpRequest request, IProcessCallback<byte[], Integer, String> callback) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) request.uri.toURL().openConnection();
            connection.setRequestMethod(request.method.name());
            connection.setInstanceFollowRedirects(request.followRedirects);
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Reading the response code is what sends the request and waits for the answer.
            int status = connection.getResponseCode();
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The status line is listed under a null key, which this check skips.
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    // Names are lower-cased and only the first value is kept. For example, "Diff:
                    // 5" is later found as headers.get("diff") = "5".
                    headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
                }
            }
            if (status == HttpURLConnection.HTTP_OK && callback != null) {
                callback.startProcessing(headers.get("diff"));
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        // The next read refills the same buffer, so the callback must use or copy
                        // the first len bytes before it returns.
                        callback.process(buffer, len);
                    }
                } finally {
                    // Runs even when a read fails, before the error reaches the outer catch.
                    callback.finishProcessing();
                }
            }
            return new HttpResponse(status, headers);
        } catch (Exception e) {
            BaseApplication.e("HttpDownloader: " + request.uri, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
