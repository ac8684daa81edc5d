/*
 * Small static helpers for collections: a null-or-empty check with its negation, and a builder
 * that fills a HashMap from alternating key and value arguments.
 */
package com.galtatix.wabi.phone_number.util;

import java.security.InvalidParameterException;
import java.util.Collection;
import java.util.HashMap;

public class CollectionUtils {

    public static boolean isNullOrEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isNullOrEmpty(c);
    }

    /**
     * Reads arguments as key, value, key, value; ("a","1","b","2") gives {a=1, b=2}. A repeated
     * key keeps its last value, a null array gives an empty map, and an odd count throws.
     */
    public static <T> HashMap<T, T> newHashMapOf(T... pairs) {
        HashMap<T, T> map = new HashMap<>();
        if (pairs == null) return map;

        if (pairs.length % 2 != 0) {
            throw new InvalidParameterException("param must have even length");
        }

        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
