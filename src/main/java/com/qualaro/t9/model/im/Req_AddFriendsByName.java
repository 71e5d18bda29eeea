/*
 * Add-friend request by company, web ID and login name, with ReqType AddFriendsByName.
 */
package com.qualaro.t9.model.im;

//请求按用户名称添加好友
    public  class Req_AddFriendsByName  extends Request {
        public String CompanyID = "";
        public String WebID = "";
        public String UserKey = "";
    }
