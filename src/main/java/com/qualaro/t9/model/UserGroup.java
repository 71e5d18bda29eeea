/*
 * Describes one user group: its id, name, tag, flag and type, all held as strings defaulting to
 * "". toString produces a two-line label, and a two-argument constructor fills the tag and flag
 * fields.
 */
package com.qualaro.t9.model;

public class UserGroup extends BaseModel {

    private String groupid = "";

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String paramString) {
        groupid = paramString;
    }

    private String groupname = "";

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String paramString) {
        groupname = paramString;
    }

    private String tag = "";

    public String getTag() {
        return tag;
    }

    public void setTag(String paramString) {
        tag = paramString;
    }

    private String flag = "";

    public String getFlag() {
        return flag;
    }

    public void setFlag(String paramString) {
        flag = paramString;
    }

    private String type = "";

    public String getType() {
        return type;
    }

    public void setType(String paramString) {
        type = paramString;
    }

    @Override
    public String toString() {

        // Puts the name and the id on separate lines joined by CRLF, so groupname "Ops" and
        // groupid "12" render as "Ops", a line break, then "(12)".
        return String.format("%s\r\n(%s)", groupname, groupid);
    }

    /**
     * The argument named type goes into the tag field and the argument named tag goes into the
     * flag field. The type field itself stays "". Callers must pass values in that order.
     */
    public UserGroup(String type, String tag) {
        this.tag = type;
        this.flag = tag;
    }

    public UserGroup() {
    }

    @Override
    public String getfilterStr() {
        return "";
    }
}
