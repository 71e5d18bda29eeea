/*
 * Member-removal payload that does not extend Request, so it has no ReqType.
 */
package com.qualaro.t9.model.im;

//请求删除成员/退群 
    public  class Req_DeleteGroupUser {
        public long GroupID = 0;
        public long UserID = 0;
    }
