/*
 * Uploads a byte buffer to an ISO-DEP tag. setIsoDep and setData must be called first; setData
 * also computes the CRC and the chunk count. uploadBuffer selects the application, sends the size,
 * writes the data in chunks of up to 240 bytes, closes the file and sends the CRC. Every command
 * is retried until the tag answers 90 00, with at most four attempts. nextChunk survives between
 * calls, so a resumed upload continues after the last chunk that was accepted.
 */
package com.fendario.print.Utils.nfc;

import android.nfc.tech.IsoDep;

import java.io.IOException;

public final class IsoDepUploader {
    private IsoDep isoDep;
    private byte[] data;
    private long dataCrc;
    /**
     * Last tag reply. Setting its first byte to 0 makes a pass count as failed when the tag is
     * disconnected, and the && check reads index 1 only after index 0 matched.
     */
    private byte[] response = new byte[]{0x01};

    private int chunkSize = 240;
    private int nextChunk = 0;
    private int sentBytes = 0;
    private int chunkCount = 0;
    private int dataLength = 0;

    public void setData(byte[] src) {
        dataCrc = Crc32.computeCrc32(src);
        data = src;
        dataLength = data.length;
        // Full chunks only: 500 bytes give 2, and the loop's final pass sends the 20-byte
        // remainder.
        chunkCount = dataLength / chunkSize;
    }

    public CmdResult launchAction() {
        int step = 1;

        try {
            if (!isoDep.isConnected())return CmdResult.CMD_TAGUNREACHABLEERR;

            byte[] cmdStr = new byte[]{(byte) 0xa2, (byte) 0xfe, (byte) 0x80, 0x00, 0x02, 0x70, 0x69};

            int qtyTry = 1;
            // qtyTry grows on each failure and the loop stops when it reaches 5, so the command is
            // sent at most four times; step becomes 0 on the first 90 00.
            while (step > 0 && qtyTry > 0 && qtyTry < 5) {
                if (isoDep.isConnected()) response = isoDep.transceive(cmdStr);
                else response[0] = 0;
                step = !(response[0] == (byte) 0x90 && response[1] == 0x00) ? step + 1 : 0;
                qtyTry = step != 0 ? qtyTry + 1 : qtyTry;
            }
            if (step != 0) {
                return CmdResult.CMD_LAUNCHACTIONERR;
            } 
        } catch (IOException e) {
            e.printStackTrace();
            // Only IOException is mapped here; uploadBuffer maps any exception.
            return CmdResult.CMD_UPLOADBUFFEREXCEPTIONERR;
        }
        
        return CmdResult.CMD_OK;
    }

    public void setIsoDep(IsoDep src) {
        this.isoDep = src;
    }

    public void reset() {
        chunkSize = 240;
        nextChunk = 0;
        sentBytes = 0;
        chunkCount = 0;
        dataLength = 0;
        // dataCrc is kept, but data and the length are cleared, so setData must be called again
        // before the next upload.
        data = null;
    }

    public CmdResult uploadBuffer(boolean isResume) { 
        byte[] cmdStr;
        byte lenCmd = 0;
        byte[] offsetArr;
        int stepSelect = 1;
        int stepSize = 1;
        int stepData = 1;
        int stepClose = 1;
        int stepCrC = 1;
        int lenChunk = dataLength % chunkSize;

        try{
            if (!isoDep.isConnected())return CmdResult.CMD_TAGUNREACHABLEERR;

            // select file
            cmdStr = new byte[]{0x00, (byte) 0xa4, 0x04, 0x00, 0x10, (byte) 0xf0, 0x02, 0x46, 0x57, 0x55,
                    0x5f, 0x58, 0x58, 0x4f, 0x5f, 0x76, 0x30, 0x00, 0x00, 0x00, 0x00};

            int qtyTry = 1;
            while (stepSelect > 0 && qtyTry > 0 && qtyTry < 5) {
                if (isoDep.isConnected()) response = isoDep.transceive(cmdStr);
                else response[0] = 0;
                stepSelect = !(response[0] == (byte) 0x90 && response[1] == 0x00) ? stepSelect + 1 : 0;
                qtyTry = stepSelect != 0 ? qtyTry + 1 : qtyTry;
            }

            if (stepSelect != 0) {
                return CmdResult.CMD_SELECTAPPLIERR;
            } 

            // set file size
            if (!isoDep.isConnected()) return CmdResult.CMD_TAGUNREACHABLEERR;

            // The length goes out low byte first: 500 (0x01F4) is sent as F4 01.
            byte[] dataLengthTwoBytes = HexUtils.toTwoBytes(dataLength);
            qtyTry = 1;
            while (stepSize > 0 && qtyTry > 0 && qtyTry < 5) {
                cmdStr = new byte[]{(byte) 0xa2, 0x41, (byte) 0x80, 0x00, 0x02, dataLengthTwoBytes[1], dataLengthTwoBytes[0]};
                if (isoDep.isConnected()) response = isoDep.transceive(cmdStr);
                else response[0] = 0;
                stepSize = !(response[0] == (byte) 0x90 && response[1] == 0x00) ? stepSize + 1 : 0;
                qtyTry = stepSize != 0 ? qtyTry + 1 : qtyTry;
            }
            if (stepSize != 0) return CmdResult.CMD_UPDATESIZEINFERR;

            // A fresh upload starts at chunk 0; a resumed one starts at the chunk after the last
            // accepted one. Select and size are sent again in both cases.
            if (!isResume) {
                nextChunk = 0;
            }

            // sett file buffer
            for (int iChunk = nextChunk; iChunk <= chunkCount; iChunk++) {
                lenCmd = 0;
                int preLenChunk = 0;
                int nextChunkSize = 0;

                // The pass with index dataLength / chunkSize carries the remainder. When the
                // length is an exact multiple of 240, that pass sends a header with length 0.
                if (iChunk == dataLength / chunkSize) {
                    lenCmd = (byte) lenChunk;
                    preLenChunk = lenChunk;
                } else {
                    lenCmd = (byte) chunkSize;
                    preLenChunk = chunkSize;
                }
                // Offset 480 (0x01E0) is sent with E0 in P1 and 01 in P2; a length of 240 fits in
                // the byte as 0xF0.
                offsetArr = HexUtils.toTwoBytes(chunkSize * iChunk);
                cmdStr = new byte[5 + preLenChunk];
                cmdStr[0] = 0x00;
                cmdStr[1] = (byte) 0xD6;
                cmdStr[2] = offsetArr[1];
                cmdStr[3] = offsetArr[0];
                cmdStr[4] = lenCmd;


                for (int j = 0; j < preLenChunk; j++) {
                    cmdStr[j + 5] = data[iChunk * chunkSize + j];
                }

                stepData = 1;
                qtyTry = 1;
                while (stepData > 0 && qtyTry > 0 && qtyTry < 5) {
                    if (isoDep.isConnected()) response = isoDep.transceive(cmdStr);
                    else response[0] = 0;
                    stepData = !(response[0] == (byte) 0x90 && response[1] == 0x00) ? stepData + 1 : 0;
                    qtyTry = stepData != 0 ? qtyTry + 1 : qtyTry;

                    if (stepData == 0) {
                        // Records progress so a later call with isResume true continues from the
                        // next chunk.
                        nextChunk = iChunk + 1;
                        sentBytes = nextChunk * chunkSize;
                        nextChunkSize = iChunk == dataLength / chunkSize ? lenChunk : chunkSize;
                        sentBytes += nextChunkSize;
                    }
                }
                if (stepData != 0 ) {
                    return CmdResult.CMD_SENDCHUNCKERR; 
                }
            }

            // закрыть файл
            qtyTry = 1;
            cmdStr = new byte[]{0x00, (byte) 0xd6, (byte) 0xff, (byte) 0xff, 0x01, (byte) 0xaa};
            while (stepClose > 0 && qtyTry > 0 && qtyTry < 5) {
                if (isoDep.isConnected()) response = isoDep.transceive(cmdStr);
                else response[0] = 0;
                stepClose = !(response[0] == (byte) 0x90 && response[1] == 0x00) ? stepClose + 1 : 0;
                qtyTry = stepClose != 0 ? qtyTry + 1 : qtyTry;
            }
            if (stepClose != 0) return CmdResult.CMD_CLOSEFILEMSGERR;


            //контрольная сумма
            byte[] crcBuffer = new byte[9];

            // Header of the checksum command, followed by the CRC least significant byte first:
            // 0x12345678 is sent as 78 56 34 12.
            crcBuffer[0] = (byte) 0xa2;
            crcBuffer[1] = (byte) 0x42;
            crcBuffer[2] = (byte) 0x00;
            crcBuffer[3] = (byte) 0x00;
            crcBuffer[4] = (byte) 0x04;
            
            crcBuffer[5] = (byte) (dataCrc & 0xFF);
            crcBuffer[6] = (byte) ((dataCrc & 0xFF00) >> 8); 
            crcBuffer[7] = (byte) ((dataCrc & 0xFF0000) >> 16);
            crcBuffer[8] = (byte) ((dataCrc & 0xFF000000) >> 24);

            qtyTry = 1;
            while (stepCrC > 0 && qtyTry > 0 && qtyTry < 5) {
                if (isoDep.isConnected()) response = isoDep.transceive(crcBuffer);
                else response[0] = 0;
                stepCrC = !(response[0] == (byte) 0x90 && response[1] == 0x00) ? stepCrC + 1 : 0;
                qtyTry = stepCrC != 0 ? qtyTry + 1 : qtyTry;
            }
            if (stepCrC != 0) return CmdResult.CMD_CRCMSGINGERR;     
        } catch (Exception e) {
            return CmdResult.CMD_UPLOADBUFFEREXCEPTIONERR;
        } 
        return CmdResult.CMD_OK;
    }

    public static enum CmdResult {
        CMD_OK,
        CMD_SELECTAPPLIERR,
        CMD_UPDATESIZEINFERR,
        CMD_UPLOADBUFFEREXCEPTIONERR,
        CMD_SENDCHUNCKERR,
        CMD_CLOSEFILEMSGERR,
        CMD_CRCMSGINGERR,
        CMD_LAUNCHACTIONERR,
        CMD_TAGUNREACHABLEERR,
        CMD_STATUSUNKNOWN;

        public static CmdResult fromName(String name) {
            // Throws IllegalArgumentException for a name that matches no constant.
            return Enum.valueOf(CmdResult.class, name);
        }

        public static CmdResult[] allValues() {
            // Each caller gets its own array.
            return (CmdResult[]) CmdResult.values().clone();
        }
    }

}
