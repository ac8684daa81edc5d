package com.galtatix.wabi.phone_number.activities.util;

/**
 * Fragment tags: one per class, its fully qualified name, so two fragment classes never share one.
 */
public final class Tag {
    private Tag() {
    }

    public static String toTag(Class<?> cls) {
        return cls.getName();
    }
}
