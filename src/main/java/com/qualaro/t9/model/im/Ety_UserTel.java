/*
 * Serializable phone-number record tied to a user, with name, email and a status flag that starts
 * false.
 */
package com.qualaro.t9.model.im;

import java.io.Serializable;

public  class  Ety_UserTel implements Serializable {
        public int ID = 0;
        public String UserTel = "";
        public long UserID = 0;
        public String UserName = "";
        public String Email = "";
        public boolean Status = false;
    }
