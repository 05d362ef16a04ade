/*
 * Encrypts and decrypts bytes and strings with AES, using one fixed key. Both ciphers are built
 * once in the constructor and reused. The string methods convert through UTF-8 and Base64 without
 * line wrapping. Every failure is printed and turned into a null result rather than thrown.
 */
package com.tortemex.miaole.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    public SecretKeySpec secretKey;

    public Cipher decryptCipher;
    public Cipher encryptCipher;

    public AesCipher() {
        initCiphers();
    }

    /**
     * Key bytes come from a fixed ASCII string. AES accepts only 16, 24 or 32-byte keys, so any
     * other length makes init throw. That exception is caught and leaves the ciphers null, and
     * encrypt and decrypt then return null.
     */
    private void initCiphers() {
        String keyStr = "YOUR_AES_KEY_16B";
        try {
            byte[] securityKey = keyStr.getBytes("ASCII");
            secretKey = new SecretKeySpec(securityKey, "AES");

            encryptCipher = Cipher.getInstance("AES");
            // Cipher.getInstance("AES") uses the provider's default mode and padding, so both
            // sides must come from this class to match.
            encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey);

            decryptCipher = Cipher.getInstance("AES");
            decryptCipher.init(Cipher.DECRYPT_MODE, secretKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for null or empty input, or when doFinal throws; doFinal resets the cipher, so
     * the same instance serves the next call.
     */
    public byte[] encrypt(byte[] buffer) {
        byte[] encrypted = null;
        try {
            if (buffer != null && buffer.length > 0) {
                encrypted = encryptCipher.doFinal(buffer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypted;
    }

    /**
     * Decrypts count bytes starting at offset; a count of zero or less, or a bad padding or range,
     * gives null.
     */
    public byte[] decrypt(byte[] buffer, int offset, int count) {
        byte[] decrypted = null;
        try {
            if (buffer != null && count > 0) {
                decrypted = decryptCipher.doFinal(buffer, offset, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypted;
    }

    /**
     * An empty source yields zero bytes, which encrypt rejects, so "" maps to null just like null
     * does.
     */
    public String encryptToBase64(String source) {
        if (source == null) {
            return null;
        }
        try {
            byte[] encrypted = encrypt(source.getBytes("utf-8"));
            if (encrypted != null && encrypted.length > 0) {
                String encrypted64 = Base64.encodeToString(encrypted, Base64.NO_WRAP);
                return encrypted64;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String decryptFromBase64(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        try {
            // Malformed Base64 throws here and is caught, returning null.
            byte[] encryptedBuffer = Base64.decode(encrypted, Base64.NO_WRAP);
            byte[] decrypted = decrypt(encryptedBuffer, 0, encryptedBuffer.length);
            // A decryption that yields zero bytes is treated as failure and returns null rather
            // than "".
            if (decrypted != null && decrypted.length > 0) {
                return new String(decrypted, "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
