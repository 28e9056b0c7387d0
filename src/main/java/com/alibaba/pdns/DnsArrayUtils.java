/*
 * Each check treats null as empty, so callers can pass unchecked values; only length or size is
 * tested, so a string of spaces counts as not empty.
 */
package com.alibaba.pdns;

import java.util.Collection;

/**
 * Null-safe emptiness checks.
 */
public final class DnsArrayUtils {

    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }

    public static boolean isNotEmpty(Object[] array) {
        return array != null && array.length > 0;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /**
     * Gives the same answer as isNotEmpty for a collection.
     */
    public static boolean hasItems(Collection<?> collection) {
        return isNotEmpty(collection);
    }
}
