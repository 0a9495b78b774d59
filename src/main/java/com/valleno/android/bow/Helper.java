/*
 * Converts a drag distance into shot strength using a fixed factor of six.
 */
package com.valleno.android.bow;

public class Helper {
    public static final float distanceToStrength(final float pDistance) {
        return pDistance * 6;
    }
}
