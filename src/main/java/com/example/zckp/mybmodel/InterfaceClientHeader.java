package com.example.zckp.mybmodel;

public class InterfaceClientHeader {
    public   String Companyid="";
    public   String btype="";
    public   String btypekey="";
    public   String actioncode="";
    public   String actionkey="";
    /**
     * These five fields keep fixed defaults until callers overwrite them.
     */
    public   String version="1";//版本
    public   String Timestamp="1";//时间戳
    public   String Sign="1";//签名
    public   String data="1";//Json数据
    public   String source="安卓APP";//源
}
