/*
 * Serializable company record holding an ID, a name and a list of Ety_Web entries that starts
 * empty.
 */
package com.qualaro.t9.model.im;

import java.io.Serializable;
import java.util.ArrayList;

public  class Ety_Company implements Serializable
    {
        public String CompanyID = "";
        public String CompanyName = "";
        public ArrayList<Ety_Web> WebList = new ArrayList<>();
    }
