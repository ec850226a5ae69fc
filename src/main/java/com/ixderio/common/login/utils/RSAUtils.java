/*
 * The key is decoded, the UTF-8 text is cut into chunks that each fit one RSA block, and the
 * encrypted blocks are joined before Base64 encoding.
 */
package com.ixderio.common.login.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of request parameters with the server's public key (Base64 X.509), in blocks
 * the key size allows; the result is Base64.
 */
public class RSAUtils {

    public static String encrypt(String publicKeyBase64, String text) throws Exception {
        byte[] keyBytes = Base64.decode(publicKeyBase64, Base64.NO_WRAP);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // getOutputSize gives the key size in bytes, and PKCS#1 padding takes 11 of them; a
        // 2048-bit key (256 bytes) therefore takes 245 plain bytes per block.
        int block = cipher.getOutputSize(0) - 11;
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // E.g. 500 bytes with blocks of 245 give chunks of 245, 245 and 10, and 768 output bytes.
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
