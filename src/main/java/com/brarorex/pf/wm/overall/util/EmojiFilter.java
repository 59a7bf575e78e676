/*
 * Finds and strips characters that fall outside a fixed set of allowed ranges. isEmojiCharacter is
 * the shared test. containsEmoji and filterEmoji use it to detect and remove the other characters.
 * A separate set-based pair, isEmoji and containsEmoji2, matches characters against the contents
 * of a static lookup table instead.
 */
package com.brarorex.pf.wm.overall.util;

import java.util.HashSet;
import java.util.Set;

public class EmojiFilter {


    /**
     * 检测是否有emoji字符
     *
     * @param source
     * @return 一旦含有就返回true
     */
    public static boolean containsEmoji(String source) {
        // A null source throws NullPointerException here. An empty string skips the loop and
        // returns false.
        if (!source.equals("")) {
            int len = source.length();
            for (int i = 0; i < len; i++) {
                char codePoint = source.charAt(i);
                // Each UTF-16 char is tested on its own. A char is never at or above 0x10000, so
                // both halves of a surrogate pair (0xD800 to 0xDFFF) fail the test. Control
                // characters below 0x20, other than NUL, tab, LF and CR, also fail.
                if (!isEmojiCharacter(codePoint)) {
                    // 判断到了这里表明，确认有表情字符
                    return true;
                }
            }

        }
        return false;
    }


    // 返回true表示该字符是可保留的普通字符（非emoji）
    private static boolean isEmojiCharacter(char codePoint) {
        // Returns true for characters to keep, so callers treat a false result as a character to
        // drop.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }

    /**
     * 过滤emoji 或者 其他非文字类型的字符
     *
     * @param source
     * @return
     */
    public static String filterEmoji(String source) {
        if (!containsEmoji(source)) {
            return source;// 如果不包含，直接返回
        }
        // 到这里铁定包含
        StringBuilder buf = null;

        int len = source.length();

        // Example: "a" followed by a surrogate pair and then "b" has length 4. Only 'a' and 'b'
        // pass, so the result is "ab".
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);

            if (isEmojiCharacter(codePoint)) {
                if (buf == null) {
                    buf = new StringBuilder(source.length());
                }

                buf.append(codePoint);
            }
        }

        // buf stays null only when no character passed, so the whole input is dropped.
        if (buf == null) {
            return "";// 全部是emoji表情，过滤后为空
        } else {
            if (buf.length() == len) {// 这里的意义在于尽可能少的toString，因为会重新生成字符串
                return source;
            } else {
                return buf.toString();
            }
        }

    }


    private static final char[] EMOJI_SOFTBANK_TABLE = new char[]{
    };

    private static final Set<Character> EMOJI_SET = new HashSet<Character>();

    static {
        for (int i = 0; i < EMOJI_SOFTBANK_TABLE.length; i++) {
            EMOJI_SET.add(EMOJI_SOFTBANK_TABLE[i]);
        }
    }


    /**
     * is char emoji character
     *
     * @param c
     * @return
     */
    public static boolean isEmoji(char c) {
        return EMOJI_SET.contains(c);
    }

    /**
     * is has emoji character
     *
     * @param s
     * @return
     */
    public static boolean containsEmoji2(String s) {
        // Returns true at the first char found in EMOJI_SET. An empty string returns false.
        int len = s.length();
        for (int i = 0; i < len; i++) {
            if (isEmoji(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }

}
