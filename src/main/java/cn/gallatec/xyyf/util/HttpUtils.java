/*
 * Sends one HTTP request with a JSON content type and returns the response body decoded as UTF-8.
 */
package cn.gallatec.xyyf.util;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * http 请求工具
 */
public class HttpUtils {

    public static String doRequest(String url, String method) {
        // The two-argument form passes a null body, so nothing is written to the connection.
        return doRequest(url, method, null);
    }

    public static String doRequest(String url, String method, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            // Output is enabled only when a body exists, and the try-with-resources closes the
            // stream before the response is read.
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getInputStream throws for status 400 and above, so error responses surface as
            // UncheckedIOException instead of returning a body.
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
