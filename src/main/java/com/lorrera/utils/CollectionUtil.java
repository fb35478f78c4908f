package com.lorrera.utils;

import java.util.Collection;

/**
 * Collection helpers.
 */
public class CollectionUtil {

    /**
     * True for null and for a collection with no elements.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
