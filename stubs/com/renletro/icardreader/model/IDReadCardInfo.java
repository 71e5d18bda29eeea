/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; the tree holds the rest of it): only the members the app calls. */
package com.renletro.icardreader.model;

/** Result of reading a SIM card's ICCID through the reader. */
public class IDReadCardInfo {
    public static final String RES_CARD_SUCCESS = "0";
    public static final String RES_CARD_FAILED = "-1";
    public static final String RES_CARD_NO_DERVICE = "-2";
    public String retCode;
    public String CARDTYPE;
    public String ICCID;
}
