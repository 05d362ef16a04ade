/*
 * Stores short strings as encrypted text for the activation helpers. The constructor builds one
 * AES cipher per direction from a fixed key. encryptString turns UTF-8 text into NO_WRAP Base64
 * through encryptBytes, and decryptString reverses that through decryptBytes. Every failure is
 * printed and returned as null rather than thrown.
 */
package com.tortemex.package_.activation;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * @类名描述 加密
 */
public class AesCipher {

    /**
     * The key is these characters read as ASCII bytes; AES accepts only 16, 24 or 32 byte keys,
     * and values already stored can only be read back with the same key.
     */
    private final static String SECRET = "YOUR_AES_KEY_16B";

    public SecretKeySpec keySpec;

    public Cipher decryptCipher;

    public Cipher encryptCipher;

    public AesCipher() {
        initCipher();
    }

    /**
     * If any step throws, the fields not yet reached stay null, and later doFinal calls fail
     * inside their own try blocks and return null.
     */
    public final void initCipher() {
        try {
            byte[] keyBytes = SECRET.getBytes("ASCII");

            keySpec = new SecretKeySpec(keyBytes, "AES");

            // Both ciphers use the same transformation name, so the provider's default mode and
            // padding match in both directions.
            encryptCipher = Cipher.getInstance("AES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec);

            decryptCipher = Cipher.getInstance("AES");
            decryptCipher.init(Cipher.DECRYPT_MODE, keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String encryptString(String input) {
        if (input == null) {
            return null;
        }
        String asmStr = null;
        try {
            // An empty string gives zero bytes, which encryptBytes refuses, so "" encrypts to
            // null.
            byte[] result = encryptBytes(input.getBytes("utf-8"));
            if (result != null && result.length > 0) {
                asmStr = Base64.encodeToString(result, Base64.NO_WRAP);
            }
        } catch (Exception e) {
            e.printStackTrace();
            asmStr = null;
        }
        return asmStr;
    }

    public byte[] encryptBytes(byte[] input) {
        byte[] result = null;
        if (input != null && input.length > 0) {
            try {
                result = encryptCipher.doFinal(input);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
        }
        return result;
    }

    public byte[] decryptBytes(byte[] input, int offset, int len) {
        byte[] result = null;
        // Only len is checked; a bad offset throws inside doFinal and yields null.
        if (input != null && len > 0) {
            try {
                result = decryptCipher.doFinal(input, offset, len);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
        }
        return result;
    }

    public String decryptString(String input) {
        if (input == null) {
            return null;
        }
        String originStr = null;
        try {
            // Malformed Base64 or ciphertext that doesn't decrypt under this key ends in the catch
            // or a null result, so the caller gets null.
            byte[] inputBytes = Base64.decode(input, Base64.NO_WRAP);

            byte[] result = decryptBytes(inputBytes, 0, inputBytes.length);
            if (result != null && result.length > 0) {
                originStr = new String(result, "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            originStr = null;
        }
        return originStr;
    }
}
