/*
 * Serializable group record with a numeric ID and name, time and remarks strings.
 */
package com.qualaro.t9.model.im;

import java.io.Serializable;

public  class Ety_Group implements Serializable
    {
        public long GroupID = 0;
        public String GroupName = "";
        public String Time = "";
        public String Remarks = "";
    }
