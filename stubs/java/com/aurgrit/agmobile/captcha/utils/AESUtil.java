// Stand-in for the maker's captcha class com.aurgrit.agmobile.captcha.utils.AESUtil
// (not served by any registry); written from this app's callers.
package com.aurgrit.agmobile.captcha.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    /**
     * AES/ECB/PKCS5Padding of the UTF-8 text under the key's UTF-8 bytes (16, 24 or 32 of them),
     * as base64 without line breaks. A bad key throws IllegalArgumentException.
     */
    public static String encode(String content, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] out = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalArgumentException("AES encoding failed: " + e.getMessage(), e);
        }
    }
}
