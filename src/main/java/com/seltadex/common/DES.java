/*
 * Encrypts and decrypts strings with DES. The key is derived from the app's package name, so the
 * same package always gets the same key. Ciphertext travels as Base64 text.
 */
package com.seltadex.common;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// 패키지명으로 만든 DES 키 암호화
public class DES {

    public static String encrypt(Context context, String text) throws Exception {
        // PKCS5 pads to whole 8-byte blocks. For example, 5 UTF-8 bytes become 8 bytes, which
        // encode as 12 Base64 characters.
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, context).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(Context context, String text) throws Exception {
        // Bad Base64, or data made under another package name, throws instead of returning text.
        return new String(cipher(Cipher.DECRYPT_MODE, context).doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, Context context) throws Exception {
        // The DES key is the first 8 bytes of the SHA-256 of the package name.
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(context.getPackageName().getBytes(StandardCharsets.UTF_8)), 8);
        // ECB mode: equal plaintexts always give equal ciphertexts.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "DES"));
        return cipher;
    }
}
