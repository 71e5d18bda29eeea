/*
 * Orders menu items by ascending M_Index, with equal indexes comparing as equal. For example,
 * index 2 sorts before index 5.
 */
package com.qualaro.t9.utils;

import com.qualaro.t9.model.MenuItem;

import java.util.Comparator;

public class MenuItemIndexComparator implements Comparator<MenuItem> {
    @Override
    public int compare(MenuItem o1, MenuItem o2) {
        int m1 = o1.M_Index;
        int m2 = o2.M_Index;
        if (m1 < m2) return -1;
        else if (m1 == m2) return 0;
        else return 1;
    }
}
