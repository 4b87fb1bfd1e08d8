/*
 * Performs GET and POST requests with Apache HttpClient and returns the response entity as UTF-8
 * text. Params are appended to the URL query string, and every call creates and closes its own
 * default client.
 */
package cn.gallatec.xyyf.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * http(s) 请求工具
 */
public class HttpsUtils {

    public static String get(String url, Map<String, String> params) throws Exception {
        return execute(new HttpGet(withParams(url, params)));
    }

    public static String post(String url, Map<String, String> headers, Map<String, String> params, HttpEntity body) throws Exception {
        // Even for POST the params go into the query string; the body entity is separate, and
        // headers are set before it is attached.
        HttpPost post = new HttpPost(withParams(url, params));
        if (headers != null) {
            headers.forEach(post::setHeader);
        }
        post.setEntity(body);
        return execute(post);
    }

    private static java.net.URI withParams(String url, Map<String, String> params) throws Exception {
        URIBuilder builder = new URIBuilder(url);
        if (params != null) {
            // addParameter appends, so query parameters already in url are kept and repeated names
            // are allowed.
            params.forEach(builder::addParameter);
        }
        return builder.build();
    }

    private static String execute(HttpRequestBase request) throws IOException {
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            // The handler reads the body inside execute, so the response is consumed before the
            // client closes, and the body is returned for any status code.
            return client.execute(request, response -> EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8));
        }
    }
}
