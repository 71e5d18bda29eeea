/*
 * Group-deletion request by group ID, with ReqType DeleteGroup.
 */
package com.qualaro.t9.model.im;

//请求删除群组
    public  class Req_DeleteGroup  extends Request {
        public long GroupID = 0;
    }
