/*
 * Turns a password and a string into a hex string of AES ciphertext, and back again. Both
 * directions derive the same 16-byte key from the password through deriveKey, so decrypt only
 * recovers text that encrypt produced with the same password. encrypt chains deriveKey, aesEncrypt
 * and toHex, and decrypt runs the mirror path through fromHex and aesDecrypt to a String built
 * from the bytes. Message and password bytes use the platform default charset in both directions.
 */
package com.android.MKfilemanager20150120.thumbnail;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCipherUtil {
    /**
     * Encrypt a text using a password.
     * 
     * @param password
     * @param message
     * @return hex string of encrypted ciphertext
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static String encrypt(String password, String message)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        byte[] text = aesEncrypt(deriveKey(password.getBytes()),
                message.getBytes());
        String result = toHex(text);
        return result;
    }

    /**
     * Writes each byte as two uppercase hex digits, so the result is twice the input length; a
     * null array gives an empty string rather than an exception.
     */
    public static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHexByte(result, buf[i]);
        }
        return result.toString();
    }

    private final static String HEX = "0123456789ABCDEF";

    private static void appendHexByte(StringBuffer sb, byte b) {
        // The mask after the shift undoes sign extension: byte -1 shifts to -1, & 0x0f gives 15,
        // and the pair becomes "FF".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    /**
     * Reads two characters per byte, so an odd final character is ignored; non-hex text makes
     * Integer.valueOf throw NumberFormatException.
     */
    public static byte[] fromHex(String hexString) {
        int l = hexString.length() / 2;
        byte[] buffer = new byte[l];
        for (int i = 0; i < l; i++) {
            // Parsing gives 0 to 255 and byteValue wraps anything over 127, so "FF" becomes 255
            // and then byte -1, matching what toHex wrote.
            byte b = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16)
                    .byteValue();
            buffer[i] = b;
        }
        return buffer;
    }

    private static byte[] aesEncrypt(byte[] raw, byte[] clear)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        // Both ciphers ask for plain "AES", which leaves mode and padding to the provider default;
        // aesDecrypt uses the same string, and that is what keeps the two sides in step.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    /**
     * Decrypt a message using a givenpassword.
     * 
     * @param password
     * @param ciphertextHex
     * @return decrypted message
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static String decrypt(String password, String ciphertextHex)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        byte[] key = deriveKey(password.getBytes());
        byte[] ciphertext = fromHex(ciphertextHex);
        byte[] clear = aesDecrypt(key, ciphertext);
        String result = new String(clear);
        return result;
    }

    private static byte[] deriveKey(byte[] rawKey)
            throws NoSuchAlgorithmException {
        // The first 128 bits of the password's SHA-256, as for archives: the same password
        // always gives the same key (a seeded SecureRandom need not repeat).
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(rawKey), 16);
        return key;
    }

    private static byte[] aesDecrypt(byte[] raw, byte[] encrypted)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

}
