/*
 * Calls a payment provider's OAuth and API endpoints. getAppAT exchanges client credentials for an
 * application access token, and buildAuthorization wraps that token into Basic auth headers for
 * httpPost. doCheck verifies SHA256WithRSA signatures. Endpoint and credentials reach static
 * fields through Spring setters, so the static methods work only after this bean has been created.
 */
package cn.gallatec.xyyf.util;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 华为应用内支付：应用级令牌、鉴权头、请求、验签
 */
@Component
public class HuaWeiApiUtil {

    /**
     * Static so the static methods can read them; they stay null until Spring calls the setters
     * below.
     */
    private static String tokenUrl;
    private static String clientId;
    private static String clientSecret;

    @Value("${huawei.oauth.token.url}")
    public void setTokenUrl(String url) {
        tokenUrl = url;
    }

    @Value("${huawei.client.id}")
    public void setClientId(String id) {
        clientId = id;
    }

    @Value("${huawei.client.secret}")
    public void setClientSecret(String secret) {
        clientSecret = secret;
    }

    public static String getAppAT() throws IOException {
        // The id and secret are URL-encoded so reserved characters in them survive the form body.
        String body = "grant_type=client_credentials&client_id=" + URLEncoder.encode(clientId, "UTF-8")
                + "&client_secret=" + URLEncoder.encode(clientSecret, "UTF-8");
        // Uses 5000 ms connect and read timeouts; getString returns null when the reply has no
        // access_token field.
        String response = httpPost(tokenUrl, "application/x-www-form-urlencoded; charset=UTF-8", body, 5000, 5000, null);
        return JSONObject.parseObject(response).getString("access_token");
    }

    public static Map<String, String> buildAuthorization(String appAT) {
        // The header is Basic plus Base64 of APPAT:token, so a token abc encodes the text
        // APPAT:abc.
        String auth = Base64.getEncoder().encodeToString(("APPAT:" + appAT).getBytes(StandardCharsets.UTF_8));
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Basic " + auth);
        headers.put("Content-Type", "application/json; charset=UTF-8");
        return headers;
    }

    public static String httpPost(String httpUrl, String contentType, String data, int connectTimeout, int readTimeout,
                                  Map<String, String> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(httpUrl).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        if (headers != null) {
            headers.forEach(conn::setRequestProperty);
        }
        // Set after the custom headers, so contentType overrides the Content-Type that
        // buildAuthorization puts in its map.
        conn.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        }
        // Below 400 the normal stream is read; otherwise the error stream, so error bodies are
        // returned rather than thrown, and a null error stream gives an empty string.
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        try (InputStream stream = in) {
            return stream == null ? "" : new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * SHA256WithRSA 验签，内容或签名为空即失败
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        // Blank content, signature or key returns false at once, before any decoding.
        if (StringUtils.isAnyBlank(content, sign, publicKey)) {
            return false;
        }
        try {
            // publicKey must be Base64 of an X.509-encoded RSA key; any decoding, key or
            // verification failure is caught and reported as false.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey)));
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initVerify(key);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getDecoder().decode(sign));
        } catch (Exception e) {
            return false;
        }
    }
}
