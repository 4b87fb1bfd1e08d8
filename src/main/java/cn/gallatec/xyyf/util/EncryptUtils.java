/*
 * Encrypts strings with AES/ECB/PKCS5Padding and returns Base64 text. The key comes from the
 * encrypt.aes.key property, which Spring passes through a setter into a static field.
 */
package cn.gallatec.xyyf.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 播放地址 AES 加密（AES/ECB/PKCS5Padding，Base64 输出），密钥取自 encrypt.aes.key
 */
@Component
public class EncryptUtils {

    private static String key;

    /**
     * The static field is filled only when Spring creates this bean; before that key is null and
     * aesEncrypt fails.
     */
    @Value("${encrypt.aes.key}")
    public void setKey(String aesKey) {
        key = aesKey;
    }

    public static String aesEncrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes must be 16, 24 or 32 long for AES; any other length makes init
            // fail, which surfaces as IllegalStateException.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
