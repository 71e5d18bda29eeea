/*
 * Plain header record with public mutable fields; version, Timestamp, Sign and data all default to
 * "1", and the rest default to empty.
 */
package com.qualaro.t9.model;

public class InterfaceClientHeader {
    public String Companyid = "";//公司ID

    public String btype = "";//客户端编号

    public String btypekey = "";//客户端编码

    public String actioncode = "";//方法名

    public String actionkey = "";//方法签名

    public String version = "1";

    public String Timestamp = "1";

    public String Sign = "1";

    public String data = "1";
}
