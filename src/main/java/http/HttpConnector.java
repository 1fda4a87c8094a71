/*
 * Sends one HTTP request with the given method and headers, allowing 8 seconds each to connect and
 * to read. For a 2xx response it returns the body as a stream whose close also disconnects. Any
 * other status disconnects at once and throws an IOException naming the code and URL.
 */
package http;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Opens a URL and hands back the response body. Closing the stream closes the connection.
 */
public class HttpConnector {

    public static InputStream request(String url, String method, Map<String, String> headers) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(8 * 1000);
        connection.setReadTimeout(8 * 1000);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        // Headers must already be set here, since getResponseCode sends the request.
        int code = connection.getResponseCode();
        if (code < 200 || code >= 300) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        // The caller must close this stream to release the connection. disconnect runs in finally,
        // so it happens even when closing the body throws.
        return new FilterInputStream(connection.getInputStream()) {
            @Override
            public void close() throws IOException {
                try {
                    super.close();
                } finally {
                    connection.disconnect();
                }
            }
        };
    }
}
