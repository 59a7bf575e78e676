/*
 * Digests the UTF-8 bytes of the text with MD5 and writes each of the 16 digest bytes as two hex
 * digits. The text must not be null.
 */
package im.fir.sdk.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of the UTF-8 text as 32 lowercase hex characters. FIR checks the general key with it
 * (characters 16 to 31 of the key must equal characters 16 to 31 of hash(first 16 + "block")), and
 * CrashHandler uses it to tell crashes apart.
 */
public final class HashUtils {

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                // The high nibble comes first, and the mask drops the sign bits of the shifted
                // byte. For example, byte -1 gives "ff" and byte 10 gives "0a".
                hex.append(Character.forDigit((b >> 4) & 0xf, 16));
                hex.append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5 and UTF-8, so both exceptions are wrapped as
            // unchecked ones instead of being passed on to callers.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
