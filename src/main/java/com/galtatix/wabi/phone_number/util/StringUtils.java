package com.galtatix.wabi.phone_number.util;

import android.text.TextUtils;

import java.text.Normalizer;

public class StringUtils {

    /**
     * Checks if a string is null or empty or consists only of whitespaces
     */
    public static boolean isBlank(final CharSequence cs) {
        int strLen;
        if (cs == null || (strLen = cs.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            // Character.isWhitespace does not count the non-breaking space U+00A0, so a string
            // made of that character is not blank.
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks if a string is not null or empty or does not consist only of whitespaces
     */
    public static boolean isNotBlank(final CharSequence cs) {
        return !isBlank(cs);
    }

    /**
     * Delegates to TextUtils.isEmpty. Unlike {@link StringUtils#isBlank}, isEmpty(" ") returns false.
     */
    public static boolean isEmpty(final CharSequence cs) {
        return TextUtils.isEmpty(cs);
    }

    /**
     * Normalizes the String to NFD and keeps only its ASCII characters, so diacritical and combining marks
     * are stripped and any other non-ASCII character is dropped.
     * <p>
     * As example, the string "únicode" is translated to "unicode".
     * The only odd one is "ß", which is translated to "ss", since there is no equivalent
     *
     * @return the base ASCII character string
     */
    public static String foldToAscii(String str) {
        // Blank input comes back unchanged, so null stays null and "  " stays "  ".
        if (isBlank(str)) {
            return str;
        }
        StringBuilder buf = new StringBuilder(str.length());
        // NFD splits "ú" into 'u' plus a combining accent above 0x7F, and the loop then drops that
        // accent.
        char[] arr = Normalizer.normalize(str, Normalizer.Form.NFD).toCharArray();
        for (char c : arr) {
            if (c <= '\u007F') {
                buf.append(c);
            } else if (c == '\u00DF') {
                buf.append("ss");
            }
        }
        return buf.toString();
    }
}
