package com.selvirel.util;

import java.util.List;

/**
 * List index checks; the three names mean the same: the list exists and holds an element at index.
 */
public class ListUtils {

    public static boolean isValidIndex(int index, List<?> list) {
        return list != null && index >= 0 && index < list.size();
    }

    public static boolean isIndexValid(int index, List<?> list) {
        return isValidIndex(index, list);
    }

    public static boolean isValidPosition(int index, List<?> list) {
        return isValidIndex(index, list);
    }
}
