/*
 * Computes a 32-bit CRC with polynomial 0x04C11DB7, an all-ones start value, no input or output
 * reflection and no final XOR. computeCrc32 fills a CrcState with these settings, sets the
 * register, feeds bytes one at a time to updateCrc and then applies finalizeCrc. Input is read in
 * groups of four, and the bytes of each full group are fed in reverse order.
 */
package com.fendario.print.Utils.nfc;

import java.util.Arrays;

public final class Crc32 {


    /**
     * Reverses the low numBits bits and keeps the higher bits as they were: reflectBits(0x01, 8)
     * gives 0x80.
     */
    static long reflectBits(long value, int numBits) {
        long reflection = value;
        for (int bit = 0; bit < numBits; bit++) {
            if ((reflection & 1) != 0) {
                value |= bitValue(numBits - 1 - bit);
            } else {
                value &= ~bitValue(numBits - 1 - bit);
            }
            reflection >>= 1;
        }
        return value;
    }

    static void initCrc(CrcState crcState) {
        crcState.crc = crcState.init;
    }

    static long bitValue(int bitNumber) {
        return 1L << bitNumber;
    }

    static long finalizeCrc(CrcState crcState) {
        if (crcState.reflectOut) {
            return crcState.xorOut ^ reflectBits(crcState.crc, crcState.width);
        } else {
            return crcState.xorOut ^ crcState.crc;
        }
    }

    /**
     * All-ones mask of the CRC width: width 32 gives ((0x80000000 - 1) << 1) | 1 = 0xFFFFFFFF.
     * Building it this way avoids 1L << 64, which Java would treat as 1L << 0.
     */
    static long getMask(CrcState crcState) {
        return ((1L << crcState.width - 1) - 1) << 1 | 0x01;
    } 

    /**
     * Processes the most significant bit first: the byte is XORed into the top 8 bits of the
     * register, then each of 8 shifts XORs in the polynomial when the top bit was set, and the
     * mask keeps the register within width bits.
     */
    static void updateCrc(CrcState crcState, int value) {
        long data = (long) value;
        long topBit = bitValue(crcState.width - 1);
        if (crcState.reflectIn) {
            data = reflectBits(data, 8);
        }
        crcState.crc = crcState.crc ^ (data << (crcState.width - 8));
        for (int bit = 0; bit < 8; bit++) {
            if ((crcState.crc & topBit) != 0) {
                crcState.crc = ((crcState.crc << 1) ^ crcState.poly);
            } else {
                crcState.crc <<= 1;
            }
            crcState.crc &= getMask(crcState);
        }
    }

    public static long computeCrc32(byte[] data) {
        CrcState crcState = new CrcState();
        int value = 0;
        byte[] unit = new byte[4];

        crcState.width = 32;
        crcState.poly = 0x04C11DB7L;
        crcState.init = -1L;
        crcState.reflectIn = false;
        crcState.reflectOut = false;
        crcState.xorOut = 0x00000000L;

        initCrc(crcState);

        // A full group 01 02 03 04 builds value 0x04030201, and the top-byte-first loop then feeds
        // 04, 03, 02, 01; four shifts by 8 leave the int value at 0 for the next group.
        for (int i = 0; i < data.length; i = i + 4) {
            Arrays.fill(unit, (byte) 0);
            for (int k = i; k < data.length; k++) {
                if (k >= i + 4) {
                    break;
                }
                unit[k - i] = data[k];
            }
            for (int iIndex = 0; iIndex < unit.length; iIndex++) {
                // Masking with 0xFF stops negative bytes from being sign-extended into the higher
                // bits.
                long v = unit[iIndex] & 0xFF;
                value += v << iIndex * 8;
            }
            for (int j = 0; j < 4; j++) {
                // Positions past the end of the data are not fed to the CRC.
                if (j + i < data.length) {
                    char byteVal = (char) 0;
                    if (!crcState.reflectIn) {
                        byteVal =(char) ((value & 0xFF000000) >>> 24);
                        value = value << 8;
                        
                    } else {
                        byteVal =(char)  ((value & 0x000000FF));
                        value = value >> 8;
                    }
                    updateCrc(crcState, byteVal);
                }
            }
            
        }
       
        long crc = finalizeCrc(crcState);
        return crc;
    }
}
