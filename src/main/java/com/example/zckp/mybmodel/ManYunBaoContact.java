/*
 * Holds one account's person name, login phone number, dispatcher flag, admin flag and
 * load-adjustment time; the strings start empty and the numbers and flag start at zero or false.
 */
package com.example.zckp.mybmodel;

public class ManYunBaoContact extends BaseModel {
    String userName = "";// 个人姓名
    // 账号手机号
    String userAccount = "";
    boolean dispatcher = false;// 调车员
    /**
     * Stored as an int, not a boolean: 0 means no and 1 means yes, and setIsAdmin stores any other
     * value as given.
     */
    int isAdmin = 0; // 管理员 0 否  1是
    /**
     * Starts at 0; the setter does no range check, so negative values are kept as given.
     */
    int deployCargoTime = 0;// 可调整配载 时间

    public int getDeployCargoTime() {
        return deployCargoTime;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isDispatcher() {
        return dispatcher;
    }

    public void setDeployCargoTime(int deployCargoTime) {
        this.deployCargoTime = deployCargoTime;
    }

    public void setDispatcher(boolean dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getfilterStr() {
        // Returns null, so callers of getfilterStr must handle null.
        return null;
    }
}
