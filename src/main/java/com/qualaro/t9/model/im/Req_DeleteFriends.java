/*
 * Friend-removal payload that does not extend Request, so it carries no ReqType.
 */
package com.qualaro.t9.model.im;

public  class Req_DeleteFriends {
        public long FriendsID = 0;
    }
