/*
 * Builds a SHA-256 signature from an object's fields. objectToMap gathers non-null instance fields
 * into a key-sorted map, and createSHA256Sign turns such a map into a keyed digest.
 */
package cn.gallatec.xyyf.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 百度支付签名
 */
public class Encrypt {

    /**
     * 对象的非空字段转为 Map
     */
    public static Map<String, Object> objectToMap(Object object) throws IllegalAccessException {
        // The TreeMap keeps keys sorted; only fields declared on the object's own class are read,
        // not inherited ones.
        Map<String, Object> map = new TreeMap<>();
        for (Field field : object.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            Object value = field.get(object);
            if (value != null) {
                map.put(field.getName(), value);
            }
        }
        return map;
    }

    /**
     * 除 sign 外的非空参数按键排序拼成 k=v&...&key=密钥，取 SHA-256 十六进制小写；未配置密钥时不签名
     */
    public static String createSHA256Sign(Map<String, Object> param, String key) {
        // A blank key raises IllegalStateException rather than producing a digest without a
        // secret.
        if (StringUtils.isBlank(key)) {
            throw new IllegalStateException("sign key is not configured");
        }
        StringBuilder sb = new StringBuilder();
        // Re-wrapping in a TreeMap sorts any map passed in, and values are rendered with toString.
        // For example, {b=2, a=1, sign=x} with key k hashes a=1&b=2&key=k.
        new TreeMap<>(param).forEach((k, v) -> {
            if (!"sign".equals(k) && v != null && StringUtils.isNotBlank(v.toString())) {
                sb.append(k).append('=').append(v).append('&');
            }
        });
        sb.append("key=").append(key);
        return DigestUtils.sha256Hex(sb.toString());
    }
}
