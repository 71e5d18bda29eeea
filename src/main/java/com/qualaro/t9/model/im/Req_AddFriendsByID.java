/*
 * Add-friend request by numeric ID, and the Request constructor sets ReqType to AddFriendsByID.
 */
package com.qualaro.t9.model.im;

//请求按用户ID添加好友
    public  class Req_AddFriendsByID  extends Request {
        public long FriendsID = 0;
    }
