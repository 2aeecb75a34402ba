/*
 * AES encryption of strings with a key derived from a seed string. Each result carries its own
 * random IV in front of the ciphertext, and decrypt() reads it back from there.
 */
package com.seltadex.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// 시드로 만든 AES 키 암호화 (결과: Base64(IV + 암호문))
public class SimpleCrypto {

    /**
     * 16 bytes, the AES block size that CBC needs for its IV.
     */
    private static final int IV_SIZE = 16;

    public static String encrypt(String seed, String cleartext) throws Exception {
        byte[] iv = new byte[IV_SIZE];
        // A fresh IV on each call makes repeated encryptions of the same text differ.
        new SecureRandom().nextBytes(iv);
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, seed, iv).doFinal(cleartext.getBytes(StandardCharsets.UTF_8));
        // copyOf places the IV first and leaves room for the ciphertext after it. Example: 5 bytes
        // of text give 16 cipher bytes, then 32 bytes in all, which encode as 44 Base64
        // characters.
        byte[] result = Arrays.copyOf(iv, IV_SIZE + encrypted.length);
        System.arraycopy(encrypted, 0, result, IV_SIZE, encrypted.length);
        return Base64.getEncoder().encodeToString(result);
    }

    public static String decrypt(String seed, String encrypted) throws Exception {
        // encrypt() never yields an empty string, since even "" gives an IV plus one padded block,
        // so an empty input is passed back as "".
        if (encrypted.isEmpty()) {
            return "";
        }
        byte[] data = Base64.getDecoder().decode(encrypted);
        byte[] iv = Arrays.copyOf(data, IV_SIZE);
        // Decrypts the bytes after the IV. A wrong seed normally fails here with a padding error.
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE, seed, iv).doFinal(data, IV_SIZE, data.length - IV_SIZE);
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String seed, byte[] iv) throws Exception {
        // The AES-128 key is the first 16 bytes of the SHA-256 of the seed.
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
