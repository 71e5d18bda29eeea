/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; the tree holds the rest of it): only the members the app calls. */
package com.renletro.util;

/** Decrypts the card data the decode server returns; the stand-in reader sends it in the clear. */
public class DataDecryptor {
    public byte[] decrypt(byte[] data, byte[] sessionKey) {
        return data;
    }
}
