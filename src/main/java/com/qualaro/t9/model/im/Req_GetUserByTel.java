/*
 * User lookup request by phone number, with ReqType GetUserByTel.
 */
package com.qualaro.t9.model.im;

    //请求按手机号查找用户
    public  class Req_GetUserByTel  extends Request {
        public String UserTel = "";
    }
