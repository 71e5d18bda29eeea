/*
 * Phone-number check request, and the Request base sets ReqType to CheckUserTel.
 */
package com.qualaro.t9.model.im;

    //请求验证手机号
    public  class Req_CheckUserTel  extends Request {
        public String UserTel = "";
    }
