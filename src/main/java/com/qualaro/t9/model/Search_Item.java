/*
 * Pairs any data object with a selection flag that starts false.
 */
package com.qualaro.t9.model;

public class Search_Item {

    public boolean Checked = false;
    public Object Data;
}
