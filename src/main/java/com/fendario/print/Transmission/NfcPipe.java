/*
 * Buffers everything sent through it and pushes it to an NFC tag over IsoDep. send only appends to
 * dataBuffer. upload snapshots that buffer into dataStream, cuts it into chunks, frames each chunk
 * with dealWithData and hands it to IsoDepUploader. finish then runs the uploader's launch action.
 * A failed chunk sets pendingRetry, so the next upload first calls uploadBuffer(true) with the
 * last data given to the uploader and then continues from the same stream position. init must be
 * called with a tag before upload, finish or read.
 */
package com.fendario.print.Transmission;

import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.Ndef;

import com.fendario.print.Utils.nfc.IsoDepUploader;
import com.fendario.print.Utils.compress.codec.Compressor;
import com.fendario.print.Utils.compress.model.CompressResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.Arrays;

public final class NfcPipe extends Pipe {
    /**
     * 61440 bytes of raw data per chunk, taken before framing. This fits the two-byte length
     * field, so an uncompressed chunk length is never truncated.
     */
    private static final int CHUNK_SIZE = 60 * 1024;
    private IsoDep isoDep;
    private Ndef ndef;
    /**
     * IsoDep timeout in milliseconds, applied on each connect. getTimeOut and setTimeOut use this
     * field instead of the inherited timeOut.
     */
    private int timeOut2 = 300;
    private boolean pendingRetry = false;
    private IsoDepUploader nfcCommander;
    private boolean compressTransfer = true;
    private ByteArrayOutputStream dataBuffer;
    private ByteArrayInputStream dataStream;

    public NfcPipe() {
        dataBuffer = new ByteArrayOutputStream();
        nfcCommander = new IsoDepUploader();
    }

    /**
     * Concatenates the arrays in argument order; zero-length arrays add nothing.
     */
    private byte[] arrayCopy(byte[]... args) {
        int totalLen = 0;
        for (byte[] bytes : args) {
            totalLen += bytes.length;
        }

        byte[] ret = new byte[totalLen];
        int offset = 0;
        for (byte[] bytes : args) {
            int tempLen = bytes.length;
            if (tempLen != 0) {
                System.arraycopy(bytes, 0, ret, offset, tempLen);
                offset += tempLen;
            }
        }
        return ret;
    }

    /**
     * 为数据加上4字节头部（可选压缩），并补齐到4字节对齐
     */
    private byte[] dealWithData(byte[] bytes) {
        int actualLen = bytes.length;
        if (compressTransfer) {
            int[] workMem = new int[16384];
            CompressResult result = new CompressResult();
            // The output buffer is sized at the input length plus a sixteenth plus 67 bytes. For
            // example, 1000 input bytes give 1000 + 62 + 67 = 1129.
            byte[] outBuffer = new byte[actualLen + (actualLen / 16) + 64 + 3];
            Compressor.compress(bytes, actualLen, outBuffer, result, workMem);


            // Only the first result.length bytes of outBuffer hold compressed output.
            byte[] cmp = Arrays.copyOf(outBuffer, result.length);
            int cmpLen = cmp.length;
            byte[] header = new byte[4];
            header[0] = 0x1d;
            header[1] = (byte) 0x81;
            // The payload length is stored in two bytes, low byte first.
            header[2] = (byte) (cmpLen & 0xFF);
            header[3] = (byte) ((cmpLen >> 8) & 0xFF);

            // Pads the payload to a multiple of 4. For example, cmpLen 10 gives i = 2, so two zero
            // bytes are appended; cmpLen 12 gives i = 4, which means no padding. The header length
            // counts the payload only, not the padding.
            int i = 4 - cmpLen % 4;
            if (i == 4) {
                return arrayCopy(header, cmp);
            } else {
                return arrayCopy(header, cmp, new byte[i]);
            }

        } else {
            byte[] header = new byte[4];
            header[0] = 0x1d;
            header[1] = (byte) 0x80;
            header[2] = (byte) (actualLen & 0xFF);
            header[3] = (byte) ((actualLen >> 8) & 0xFF);

            // Same padding rule on the raw length: 61440 gives i = 4, so no padding is added.
            int i = 4 - actualLen % 4;
            if (i == 4) {
                return arrayCopy(header, bytes);
            } else {
                return arrayCopy(header, bytes, new byte[i]);
            }
        }
    }

    private static void closeQuietly(Closeable c) {
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the uploader's launch action yields CMD_OK. The finally block closes
     * isoDep again on every path, including after the explicit close calls.
     */
    public boolean finish() {
        try {
            isoDep.connect();
            isoDep.setTimeout(timeOut2);
            nfcCommander.setIsoDep(isoDep);
            switch (nfcCommander.launchAction()) {
                case CMD_OK:
                    isoDep.close();
                    return true;
            }
            isoDep.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(isoDep);
        }
        return false;
    }

    @Override
    public void close() {
        // ignore
    }

    @Override
    public int getTimeOut() {
        return timeOut2;
    }

    public void init(Tag tag) {
        // IsoDep.get and Ndef.get return null for a tag lacking that technology, which makes the
        // later connect calls fail.
        isoDep = IsoDep.get(tag);
        ndef = Ndef.get(tag);
    }

    @Override
    public boolean isConnected() {
        // Always reports true; the tag link is opened per operation inside upload, finish and
        // read.
        return true;
    }

    /**
     * 读取标签中第一条文本类型NDEF记录的内容
     *
     * @return 记录内容，读取失败返回null
     */
    public byte[] read() {
        try {
            ndef.connect();
            NdefMessage ndefMessage = ndef.getNdefMessage();
            if (ndefMessage != null) {
                // Only the first record is examined; a non-text first record yields null.
                NdefRecord ndefRecord = ndefMessage.getRecords()[0];
                if (Arrays.equals(ndefRecord.getType(), NdefRecord.RTD_TEXT)) {
                    return ndefRecord.getPayload();
                }
            }
            ndef.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(ndef);
        }
        return null;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) {
        // Reading through the Pipe interface always returns -1; tag contents come from read()
        // instead.
        return -1;
    }

    public void reset() {
        dataBuffer.reset();
    }

    @Override
    public boolean send(byte[] buffer, int byteOffset, int byteCount) {
        // Nothing is transmitted here; the bytes accumulate until upload.
        dataBuffer.write(buffer, byteOffset, byteCount);
        return true;
    }

    public void setCompressTransfer(boolean b) {
        compressTransfer = b;
    }

    @Override
    public boolean setTimeOut(int timeOut) {
        timeOut2 = timeOut;
        return true;
    }

    public boolean upload() {
        try {
            isoDep.connect();
            isoDep.setTimeout(timeOut2);
            nfcCommander.setIsoDep(isoDep);
            // A retry that fails again keeps pendingRetry set and returns false without reading
            // further from the stream.
            if (pendingRetry) {
                if (nfcCommander.uploadBuffer(true) == IsoDepUploader.CmdResult.CMD_OK) {
                    pendingRetry = false;
                } else {
                    pendingRetry = true;
                    return false;
                }
            }

            byte[] chunk = new byte[CHUNK_SIZE];
            int byteCount;

            // A stream left from an interrupted upload is reused so the remaining chunks continue.
            // Otherwise the buffer is snapshotted and cleared, so later send calls start a new
            // batch.
            if (dataStream == null) {
                dataStream = new ByteArrayInputStream(dataBuffer.toByteArray());
                dataBuffer.reset();
            }

            while ((byteCount = dataStream.read(chunk, 0, chunk.length)) != -1) {
                byte[] newData = dealWithData(Arrays.copyOf(chunk, byteCount));
                nfcCommander.setData(newData);
                if (nfcCommander.uploadBuffer(false) == IsoDepUploader.CmdResult.CMD_OK) {
                    pendingRetry = false;
                } else {
                    pendingRetry = true;
                    return false;
                }
            }

            // Cleared only after every chunk succeeds, so the next upload takes a fresh snapshot.
            dataStream = null;
            isoDep.close();

        } catch (IOException e) {
            // An IOException returns false but leaves dataStream and pendingRetry as they were, so
            // a later upload resumes from the current stream position.
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(isoDep);
        }
        return true;
    }
}
