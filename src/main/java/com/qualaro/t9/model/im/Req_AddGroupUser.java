/*
 * Adds users to a group, and UserIDList starts null, not as an empty list.
 */
package com.qualaro.t9.model.im;

import java.util.ArrayList;

//请求添加成员/邀请新成员 
    public  class Req_AddGroupUser  extends Request {
        public long GroupID = 0;
        public ArrayList<Long> UserIDList;
    }
