/*
 * Symmetric AES helper that builds one encrypting and one decrypting Cipher at construction and
 * reuses both for every call. The string methods wrap the byte methods, converting between UTF-8
 * text and Base64 without line breaks. Every failure is printed and reported as a null result.
 */
package com.tortemex.miaole.common;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密/解密工具类
 * <br/>加密后用Base64编码, 生成的编码字符串中可能包含"/"和"+"
 */
public class AesCipher {

    /**
     * These Cipher objects are shared by all calls on this instance, so concurrent use from
     * several threads needs outside locking.
     */
    private Cipher encryptCipher;
    private Cipher decryptCipher;
    private SecretKeySpec key;

    public AesCipher() {
        initCiphers();
    }
    
    /**
     * 初始化秘钥及加密、解密 Cipher
     */
    private void initCiphers() {
        try {
        	byte[] encrypBytes = "AES_KEY_16_BYTES".getBytes("ASCII");
        	 key = new SecretKeySpec(encrypBytes, "AES");
            // The transformation names only the algorithm, so mode and padding are the provider's
            // defaults, identical for both ciphers.
            encryptCipher = Cipher.getInstance("AES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, key);
            decryptCipher = Cipher.getInstance("AES");
            decryptCipher.init(Cipher.DECRYPT_MODE, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 解密字节数组
     *
     * @param input  密文字节数组
     * @param offset 数组的开始位置
     * @param length 数组的解密长度
     * @return 返回的字节数组，如果有异常，返回null，
     */
    public byte[] decrypt(byte[] input, int offset, int length) {
        byte[] bytes = null;
        // Null input or zero length returns null without touching the cipher. An offset or length
        // past the array end makes doFinal throw, which is caught and yields null.
        if (input != null && length > 0) {
            try {
            	bytes = decryptCipher.doFinal(input, offset, length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bytes;
    }

    /**
     * 加密字节数组
     *
     * @param input 明文字节数组
     * @return 返回的字节数组，如果有异常，返回null，
     */
    public byte[] encrypt(byte[] input) {
        byte[] bytes = null;
        // An empty array also yields null, so encryptToBase64("") returns null rather than an
        // empty string.
        if (input != null && input.length > 0) {
            try {
                bytes = encryptCipher.doFinal(input);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bytes;
    }
    
    /**
     * 解密成字符串
     * 
     * @param inputStr Base64 编码的密文
     * @return 解密后的字符串，失败返回null
     */
    public String decryptBase64(String inputStr) {
        String outputStr = null;
        if (inputStr != null) {
            try {
            	// Malformed Base64 throws IllegalArgumentException, which is caught and yields
            	// null; plaintext that decrypts to zero bytes also gives null.
            	byte[] decoded = Base64.decode(inputStr, Base64.NO_WRAP);
            	byte[] result = decrypt(decoded, 0, decoded.length);
            	if(result != null && result.length > 0){
            		outputStr = new String(result, "utf-8");
            	}
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return outputStr;
    }

    /**
     * 加密成Base64
     *
     * @param input 需要加密的字符串
     * @return 加密后用Base64编码的字符串
     */
    public String encryptToBase64(String input) {
        String outputStr = null;
        if (input != null) {
            try {
            	byte[] result = encrypt(input.getBytes("utf-8"));
            	if(result != null && result.length > 0){
            		outputStr = Base64.encodeToString(result, Base64.NO_WRAP);
            	}
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return outputStr;
    }
}
