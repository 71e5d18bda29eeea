/*
 * Login identity and phone fields, and because it extends Request its constructor sets ReqType to
 * Login.
 */
package com.qualaro.t9.model.im;

public  class Res_Login extends Request {
        public String CompanyID = "";//单位ID
        public String CompanyName = "";//单位名称
        public String WebID = "";//WEBID
        public String UserKey = "";//登录名
        public String UserName = "";//用户名
        public String UserMB = "";//手机号
    }
