/*
 * Holds the CRC settings and the running register shared by the Crc32 helpers during one
 * computation.
 */
package com.fendario.print.Utils.nfc;

class CrcState {
    int width;
    long poly;
    long init;
    boolean reflectIn;
    boolean reflectOut;
    long xorOut;
    long crc;
}
