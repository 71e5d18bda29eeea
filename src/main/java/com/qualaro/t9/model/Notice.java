/*
 * Holds one notice entry: ids, bill date, document name, file type and length, creator, receiver,
 * file data, remark, site, web id and read flag. Every field is a String that starts empty.
 * Besides accessors it offers a toString listing all 13 fields and an empty filter string.
 */
package com.qualaro.t9.model;

public class Notice extends BaseModel
{
    /**
     * This String id is distinct from the int ID inherited from BaseModel.
     */
    private String id = "";
    private String fileid = "";
    private String billdate = "";
    private String docname = "";
    private String filetype = "";
    /**
     * length is text, not a number, so any arithmetic needs parsing first.
     */
    private String length = "";
    private String createby = "";
    private String receiveusername = "";
    private String filedata = "";
    private String remark = "";
    private String bsite = "";
    private String webid = "";
    /**
     * isread is a String, so read state is whatever text was set, not a boolean.
     */
    private String isread = "";

    public Notice()
    {

    }

    public String getBilldate()
    {
        return this.billdate;
    }

    public String getBsite()
    {
        return this.bsite;
    }

    public String getCreateby()
    {
        return this.createby;
    }

    public String getDocname()
    {
        return this.docname;
    }

    public String getFiledata()
    {
        return this.filedata;
    }

    public String getFileid()
    {
        return this.fileid;
    }

    public String getFiletype()
    {
        return this.filetype;
    }

    public String getId()
    {
        return this.id;
    }

    public String getIsread()
    {
        return this.isread;
    }

    public String getLength()
    {
        return this.length;
    }

    public String getReceiveusername()
    {
        return this.receiveusername;
    }

    public String getRemark()
    {
        return this.remark;
    }

    public String getWebid()
    {
        return this.webid;
    }

    public void setBilldate(String billdate)
    {
        this.billdate = billdate;
    }

    public void setBsite(String bsite)
    {
        this.bsite = bsite;
    }

    public void setCreateby(String createby)
    {
        this.createby = createby;
    }

    public void setDocname(String docname)
    {
        this.docname = docname;
    }

    public void setFiledata(String filedata)
    {
        this.filedata = filedata;
    }

    public void setFileid(String fileid)
    {
        this.fileid = fileid;
    }

    public void setFiletype(String filetype)
    {
        this.filetype = filetype;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setIsread(String isread)
    {
        this.isread = isread;
    }

    public void setLength(String length)
    {
        this.length = length;
    }

    public void setReceiveusername(String receiveusername)
    {
        this.receiveusername = receiveusername;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public void setWebid(String webid)
    {
        this.webid = webid;
    }

    /**
     * Lists all 13 fields in declaration order and includes filedata in full, so the output grows
     * with the stored file content.
     */
    @Override
    public String toString()
    {
        return "Notice{" +
                "id='" + id + '\'' +
                ", fileid='" + fileid + '\'' +
                ", billdate='" + billdate + '\'' +
                ", docname='" + docname + '\'' +
                ", filetype='" + filetype + '\'' +
                ", length='" + length + '\'' +
                ", createby='" + createby + '\'' +
                ", receiveusername='" + receiveusername + '\'' +
                ", filedata='" + filedata + '\'' +
                ", remark='" + remark + '\'' +
                ", bsite='" + bsite + '\'' +
                ", webid='" + webid + '\'' +
                ", isread='" + isread + '\'' +
                '}';
    }

    /**
     * Always returns an empty string.
     */
    @Override
    public String getfilterStr()
    {
        return "";
    }
}
