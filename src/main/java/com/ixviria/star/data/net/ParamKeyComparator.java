/*
 * Orders parameter keys by String.compareTo, so "B" sorts before "a"; the constructor argument is
 * not kept, and a non-String key throws ClassCastException.
 */
package com.ixviria.star.data.net;

import java.util.Comparator;

class ParamKeyComparator implements Comparator {

    ParamKeyComparator(SignedParams paramobj) {

    }

    @Override
    public int compare(Object object, Object object1) {
        return compareKeys((String) object, (String) object1);
    }

    public int compareKeys(String key, String key1) {
        return key.compareTo(key1);
    }
}
