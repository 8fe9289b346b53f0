/*
 * Holds one table of nine ascending ids, indexed 0 through 8.
 */
package com.facebook;

public final class bf {
    // Drawable resource ids.
    public static final int[] a = new int[]{2130837801, 2130837802, 2130837805, 2130837808, 2130837809, 2130837810, 2130837811, 2130837813, 2130837814};
}
