package com.selvirel.util;

import java.util.List;

/**
 * List index check: the list exists and holds an element at index.
 */
public class ListUtils {

    public static boolean isValidIndex(int index, List<?> list) {
        return list != null && index >= 0 && index < list.size();
    }
}
