/*
 * Loads the SDK's connection and security settings into static constants once, by creating a
 * ResourceProperty during class initialization and reading one key per constant. Every constant
 * except the port keeps the raw text of its property.
 */
package com.veltefen.idocr.sdk.conf;

/**
 * Settings are read once from veltefen-vals.properties when this class is first used. A missing key
 * leaves its String field null.
 */
public class Config {
    public final static String VELTEFEN_IP;
    public final static int VELTEFEN_POST;
    public final static String APP_ID;
    public final static String VELTEFEN_SERVERNAME;
    public final static String ENCRYPT_TYPE;
    public final static String SIGN_TYPE;
    public final static String SECURITY_TYPE;
    public final static String APP_KEY;
    public final static String VERSION;
    public final static String CID;

    static {
        PropertyFile pf = new ResourceProperty();
        VELTEFEN_IP  = pf.getProperty("veltefen_ip");
        // A missing or non-numeric veltefen_port gives 0, because getIntProperty swallows the
        // parse failure.
        VELTEFEN_POST  = pf.getIntProperty("veltefen_port");
        APP_ID  = pf.getProperty("app_id");
        VELTEFEN_SERVERNAME  = pf.getProperty("veltefen_server");
        ENCRYPT_TYPE  = pf.getProperty("encrypt_type");
        SIGN_TYPE  = pf.getProperty("sign_type");
        SECURITY_TYPE  = pf.getProperty("security_type");
        APP_KEY  = pf.getProperty("app_key");
        VERSION  = pf.getProperty("version");
        CID  = pf.getProperty("cid");
    }


}
