package com.solrinex.api.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Tools to compare Objects.
 */
public abstract class CompareUtils {

    /**
     * Private constructor plus abstract class: only static use is possible.
     */
    private CompareUtils() {
    }

    //Comparison of two objects
    public static boolean areEquals(Object obj1, Object obj2) {
        // Null-safe: a null first argument is equal only to null, and a non-null first argument
        // relies on its own equals.
        return obj1 != null ? obj1.equals(obj2) : obj1 == obj2;
    }

    /**
     * Compare the contents of two maps.
     * <p>
     * Two maps are considered contents equals if they have the same size(), the same
     * keys and the same values, regardless of the order of the values.
     * <p>
     * The algorithm is very simple :
     * <ul>
     * <li>Is one of the maps null ? Then return TRUE only if both are null</li>
     * <li>Are the sizes different ? Then return FALSE</li>
     * <li>Are the keys different ? Then return FALSE</li>
     * <li>Otherwise compare the sorted values</li>
     * </ul>
     * @param map1 first map
     * @param map2 second map
     * @return false if only one map is null, if the size of both maps are different or if their keys are different.<br/>
     * true if : both maps are null or both maps have the same size, the same keys and identical values
     */
    public static boolean areMapsContentEquals(Map map1, Map map2) {
        boolean isEqual;
        if (map1 == null || map2 == null) {
            //We want that two nulls maps are equals
            isEqual = map1 == map2;
        } else if (map1.size() != map2.size()) {
            isEqual = false;
        } else if (!areEquals(map1.keySet(), (map2.keySet()))) {
            isEqual = false;
        } else {
            List values1 = new ArrayList(map1.values());
            List values2 = new ArrayList(map2.values());
            // Values are compared as sorted lists, not per key, so maps with the same keys and the
            // same values under swapped keys count as equal. Sorting needs mutually Comparable
            // values; otherwise Collections.sort throws.
            if (map1.size() > 1) {
                //Sorting is only needed when there is more than one value
                Collections.sort(values1);
                Collections.sort(values2);
            }
            isEqual = areEquals(values1, values2);
        }
        return isEqual;
    }
}
