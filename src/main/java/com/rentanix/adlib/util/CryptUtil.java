/*
 * Encrypts and decrypts strings with Triple DES in CFB8 mode without padding, so the ciphertext is
 * as long as the UTF-8 input, and carries the ciphertext as URL-safe Base64. Both methods rebuild
 * the same key and IV from the static strings on every call, so encrypted text decrypts only with
 * those same strings. Both return null for null input or for any failure, which they log.
 */
package com.rentanix.adlib.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptUtil {

	private static SecretKey key;
	private static String keyString = "YOUR_DESEDE_KEY";
    private static String ivString = "4ifm40dY";
    private static IvParameterSpec iv;
    
    public static String encrypt(String s)
    {
    	try {
    		Cipher cipher = Cipher.getInstance("DESede/CFB8/NoPadding");
    		// The key is one byte per char of keyString, cut off at 24 bytes; a shorter string
    		// leaves the remaining bytes zero.
    		byte[] byteKey = new byte[24];
    		for (int i = 0; i < keyString.length() && i < byteKey.length; i++) {
				byteKey[i] = (byte) keyString.charAt(i);
			}
            key = new SecretKeySpec(byteKey, "DESede");
            iv = new IvParameterSpec(ivString.getBytes());
            
	        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
	        // The cipher is set up before this check, so a bad key or IV is logged as an error
	        // even when the input is null.
	        if(s==null) return null;
			byte[] cipherText = cipher.doFinal(s.getBytes("UTF8"));
			return new String (Base64.encode(cipherText, Base64.URL_SAFE), "UTF-8");
    	} catch (Exception e) {
    		LogUtil.getInstance().privateErrorLog(null, "encrypt error : "+e.getMessage());
    	}
		return null;
    }
    
    public static String decrypt(String s)
    {
    	try{
			byte[] byteKey = new byte[24];
    		for (int i = 0; i < keyString.length() && i < byteKey.length; i++) {
				byteKey[i] = (byte) keyString.charAt(i);
			}    		
            key = new SecretKeySpec(byteKey, "DESede");
            iv = new IvParameterSpec(ivString.getBytes());
			Cipher cipher = Cipher.getInstance("DESede/CFB8/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, key, iv);
			if(s==null) return null;
			byte[] decipherText= cipher.doFinal(Base64.decode(s.getBytes(), Base64.URL_SAFE));
			String result = new String(decipherText, "UTF8");
			// The decrypted plaintext is written to the private log.
			LogUtil.getInstance().privateLog(null, "decrypt result:"+result);
			return result;
		} catch (Exception e) {
			LogUtil.getInstance().privateErrorLog(null, "decrypt error : "+e.getMessage());
		}
		return null;
    }
    
    
}
