/*
 * Joins timestamp then key with no separator before hashing, so swapping the two arguments gives a
 * different signature.
 */
package im.fir.sdk.utils;

/**
 * Signature sent with each report: the hash of the timestamp followed by the general key.
 */
public final class SignUtils {

    public static String sign(String timestamp, String key) {
        return HashUtils.hash(timestamp + key);
    }
}
