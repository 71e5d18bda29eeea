/*
 * Phone-number deletion request, and the Request base sets ReqType to DeleteUserTel.
 */
package com.qualaro.t9.model.im;

    //请求删除手机号
    public  class Req_DeleteUserTel  extends Request {
        public String UserTel = "";
    }
