/*
 * Serializable user record for a person tied to a company and web ID, with login name, display
 * name, image URL and a numeric user type. Its toString prints every field except one.
 */
package com.qualaro.t9.model.im;

import java.io.Serializable;

public  class Ety_User implements Serializable
    {
        public long UserID = 0;
        public String CompanyID = "";
        public String CompanyName = "";
        public String WebID = "";
        public String UserKey = "";
        public String UserName = "";
        public String ImageUrl = "";
        public int UserType = 0;

        /**
         * Leaves out UserType, so two users that differ only in type print the same.
         */
        @Override
        public String toString() {
            return "Ety_User{" +
                    "UserID=" + UserID +
                    ", CompanyID='" + CompanyID + '\'' +
                    ", CompanyName='" + CompanyName + '\'' +
                    ", WebID='" + WebID + '\'' +
                    ", UserKey='" + UserKey + '\'' +
                    ", UserName='" + UserName + '\'' +
                    ", ImageUrl='" + ImageUrl + '\'' +
                    '}';
        }
    }
