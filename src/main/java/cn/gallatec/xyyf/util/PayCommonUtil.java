/*
 * Supports an XML-based payment API. It makes 32-character nonces and computes uppercase MD5
 * signatures over sorted parameters. It also renders parameters as CDATA XML and sends the XML
 * over HTTP. createSign skips any sign entry, so the same map can hold its sign when getRequestXml
 * renders it.
 */
package cn.gallatec.xyyf.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.SortedMap;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 微信支付：随机串、签名、请求 XML、发送请求
 */
public class PayCommonUtil {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static final SecureRandom RANDOM = new SecureRandom();

    public static String CreateNoncestr() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            // 32 positions, each drawn from 62 characters with SecureRandom.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * 非空参数（sign、key 除外）按键序拼成 k=v&...&key=密钥，MD5 大写
     */
    public static String createSign(SortedMap<String, String> parameters, String key) {
        StringBuilder sb = new StringBuilder();
        // SortedMap iteration yields ascending keys, and empty values plus the sign and key
        // entries are skipped. For example, {a=1, b=, c=3} with key k hashes a=1&c=3&key=k.
        parameters.forEach((k, v) -> {
            if (StringUtils.isNotEmpty(v) && !"sign".equals(k) && !"key".equals(k)) {
                sb.append(k).append('=').append(v).append('&');
            }
        });
        sb.append("key=").append(key);
        return DigestUtils.md5Hex(sb.toString().getBytes(StandardCharsets.UTF_8)).toUpperCase();
    }

    public static String getRequestXml(SortedMap<String, String> parameters) {
        StringBuilder sb = new StringBuilder("<xml>");
        // Every entry is written, including empty values and sign, each value wrapped in CDATA in
        // key order.
        parameters.forEach((k, v) -> sb.append('<').append(k).append("><![CDATA[").append(v).append("]]></").append(k).append('>'));
        return sb.append("</xml>").toString();
    }

    public static String httpsRequest(String requestUrl, String requestMethod, String outputStr) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl).openConnection();
            // Uses a 5 s connect and 10 s read timeout; a status of 400 or above makes
            // getInputStream throw, which surfaces as UncheckedIOException.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod(requestMethod);
            conn.setRequestProperty("Content-Type", "text/xml;charset=UTF-8");
            // A null outputStr leaves output disabled, so nothing is written.
            if (outputStr != null) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(outputStr.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = conn.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
