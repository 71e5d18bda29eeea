/*
 * Holds one message entry as public fields that also have getters and setters. Each of the three
 * constructors sets the inherited TableName to "MessageAssistant". Strings default to "" and the
 * int fields to 0.
 */
package com.qualaro.t9.model;

public class MessageAssistant extends BaseModel {
    public String title = "";
    public String time = "";
    public String content = "";
    public String icon = "";
    /**
     * isRead, unReadCount and msgType are ints defaulting to 0, and this class does not keep
     * unReadCount in step with isRead.
     */
    public int isRead = 0;
    public int unReadCount = 0;
    public int msgType = 0;
    public String userId = "";
    public String userName = "";
    public String webId = "";
    public String companyId = "";
    public String routingKey = "";

    /**
     * Each constructor sets TableName itself instead of chaining, so a constructor added later
     * would have to set it as well to match.
     */
    public MessageAssistant() {
        this.TableName = "MessageAssistant";
    }

    /**
     * Sets only title; all other fields keep their defaults.
     */
    public MessageAssistant(String title) {
        this.title = title;
        this.TableName = "MessageAssistant";
    }

    /**
     * state is copied into isRead, so new MessageAssistant("t", 1) starts with isRead 1 and every
     * other field at its default.
     */
    public MessageAssistant(String title, int state) {
        this.title = title;
        this.isRead = state;
        this.TableName = "MessageAssistant";
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getRoutingKey() {
        return routingKey;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getWebId() {
        return webId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Setters store values directly, the same as writing the public field. Nothing bounds isRead
     * or unReadCount, so negative values are kept.
     */
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setRoutingKey(String routingKey) {
        this.routingKey = routingKey;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWebId(String webId) {
        this.webId = webId;
    }

    /**
     * Returns "" whatever the field values are.
     */
    @Override
    public String getfilterStr() {
        return "";
    }

    @Override
    public String toString() {
        // Lists every field except userName, so two entries that differ only in userName print the
        // same text.
        return "MessageAssistant{" +
                "title='" + title + '\'' +
                ", time='" + time + '\'' +
                ", content='" + content + '\'' +
                ", icon='" + icon + '\'' +
                ", isRead=" + isRead +
                ", unReadCount=" + unReadCount +
                ", msgType=" + msgType +
                ", userId='" + userId + '\'' +
                ", webId='" + webId + '\'' +
                ", companyId='" + companyId + '\'' +
                ", routingKey='" + routingKey + '\'' +
                '}';
    }
}
