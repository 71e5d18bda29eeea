/*
 * Adds a phone number, name and email for a user, with ReqType AddUserTel.
 */
package com.qualaro.t9.model.im;

    //请求添加用户手机号
    public  class Req_AddUserTel  extends Request {
        public long UserID = 0;
        public String UserTel = "";
        public String UserName = "";
        public String EMail = "";
    }
