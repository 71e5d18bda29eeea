/*
 * Login result holding the user, groups, friends grouped as company records, two company records
 * and a phone-verified flag. User and both companies start null.
 */
package com.qualaro.t9.model.im;

import java.util.ArrayList;

//登录结果(登录后，保存用户登录的信息)
    public  class Res_UserLogin extends Request {
        public Ety_User User = null;//个人信息
        public ArrayList<Ety_Group> GroupList = new ArrayList<Ety_Group>();//组信息
        public ArrayList<Ety_Company> FriendsList = new ArrayList<Ety_Company>();//好友信息
        public Ety_Company Company = null;//个人所在单位信息
        public Ety_Company LQCompany = null;//平台方单位信息
        public boolean MBVerificatio = false;//是否已验证手机号
    }
