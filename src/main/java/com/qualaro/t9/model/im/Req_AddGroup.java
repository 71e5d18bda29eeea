/*
 * Create-group request with a name and remarks, with ReqType AddGroup.
 */
package com.qualaro.t9.model.im;

//请求添加群组
    public  class Req_AddGroup  extends Request {
        public String GroupName = "";
        public String Remarks = "";
    }
