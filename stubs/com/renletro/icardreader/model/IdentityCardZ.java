/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; the tree holds the rest of it): only the members the app calls. */
package com.renletro.icardreader.model;

/** The fields of an ID card read by the reader. */
public class IdentityCardZ {
    public String name;
    public String sex;
    public String ethnicity;
    public String birth;
    public String birthPrim;
    public String address;
    public String cardNo;
    public String authority;
    public String period;
    public String periodStart;
    public String periodEnd;
    public String periodPrim;
    public String dn;
    public byte[] avatar;
    public String originalString;
    public byte[] originalBytes;
    public String originalStringNotDecode;
    public byte[] originalBytesNotDecode;
    public String UUID;
    public String nfcSignature;
    public String timeTag;
    public int resCode;

    /** "yyyyMMdd" as "yyyy-MM-dd"; other text as it is. */
    public String formatBirth(String birth) {
        return birth != null && birth.length() == 8
                ? birth.substring(0, 4) + "-" + birth.substring(4, 6) + "-" + birth.substring(6) : birth;
    }

    /** The validity period as "start-end", each date formatted like formatBirth. */
    public String formatPeriod(String start, String end) {
        return formatBirth(start) + "-" + formatBirth(end);
    }
}
