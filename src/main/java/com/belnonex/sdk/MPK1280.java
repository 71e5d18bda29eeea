/*
 * Assembles command bytes for font choice, line feeds, barcodes, QR codes and images, and passes
 * each to the inherited sendCommand. Checked methods return ER_COMMRANGE before building anything
 * when a value is rejected, and otherwise return what sendCommand returns. The barcode method
 * sends height, HRI position and type first, then the length-prefixed data. For codeType 1 that
 * data is first rewritten, via isnum and seta2c, into runs switched between the 'A' and 'C' sets.
 * Bitmaps are sent as a dimension header followed by a packed one-bit-per-pixel raster.
 */
package com.belnonex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.io.UnsupportedEncodingException;

public class MPK1280 extends Printer{
    private static final String TAG = "";
    /**
     * Result code for an argument outside the accepted values; when it is returned, no command has
     * been sent.
     */
    private static final int ER_COMMRANGE = -3;
    private static final int ER_INTERRUPT = -4;

    static byte indexCode;

    public MPK1280(Context context, Handler handler){
        super(context, handler);
    }

    /**
     * フォントサイズを設定する
     * @param width フォント幅 １～２
     * @param height フォント高さ １～２
     * @return 0:成功,　負数:エラー
     */
    public  int NFCP_fontSize(int width, int height){
        // Zero and negative values are not rejected here; only values above 2 are.
        if(width > 2 || height > 2)return ER_COMMRANGE;

        byte[] byteArray = new byte[]{
        };

        return sendCommand(byteArray);
    }


    /**
     * フォント選択コマンド ESC M
     * @param font  フォントの種類  1, 0: Font A, 48: Font B
     * @return　0:成功  負数:エラー
     */
    public int NFCP_chooseFont(int font){
        // Only 0, 1, 48 and 49 are accepted, and the chosen value is written as-is into the ESC M
        // parameter byte.
        if(font != 1 && font != 0 && font != 48 && font != 49){
            return ER_COMMRANGE;
        }

        byte[] byteArray = new byte[] {
                27, 77, (byte)font
        };
        return sendCommand(byteArray);
    }

    /**
     * 紙送り　“改行”　コマンド ESC d
     * @param row　 : 送り行数
     * @return 正常終了:0  エラー:負数
     */
    public int NFCP_feedRow(int row){
        // No range check: the cast keeps the low eight bits of row, so 260 would feed 4.
        byte[] byteArray = new byte[]{
                27, 100, (byte)row
        };

        return sendCommand(byteArray);
    }


    /**
     * バーコード印刷コマンド　GS k
     */
    public void NFCP_drawBarCode(String source, int codeType, int codeHeight, int hriPos) throws UnsupportedEncodingException {
        // An out-of-range HRI position is replaced with 2 rather than causing an error.
        if (hriPos > 3 || hriPos < 0){
            hriPos = 2;
        }
        // Maps codeType to the GS k type byte; codeType 1 and unlisted values keep 73, and only 1
        // triggers the packing branch.
        int code = 73;
        switch (codeType){
            case 0:
                code = 69;
                break;
            case 2:
                code = 72;
                break;
            case 3:
                code = 71;
                break;
            case 4:
                code = 68;
                break;
            case 5:
                code = 67;
                break;
            case 6:
                code = 65;
                break;

            case 7:
                code = 66;
                break;
            case 8:
                code = 70;
                break;
        }

        byte[] heightCmd = new byte[] {
                29, 104, (byte)codeHeight
        };
        byte[] hriCmd = new byte[] {
                29, 72, (byte)hriPos
        };
        byte[] typeCmd = new byte[] {
                29, 107, (byte)code
        };

        //    1. バーコード高さ設定    GS h
        //    2. HRI文字の位置設定      GS H
        //    3. バーコード印字（コード種類選択も含む）  GS k が決める
        sendCommand(heightCmd);
        sendCommand(hriCmd);
        sendCommand(typeCmd);

        // Byte 0 receives the data length and the data starts at byte 1.
        byte[] command = new byte[513];
        // Encoding failure is thrown to the caller, by which point the setup commands have already
        // gone out.
        byte[] value = source.getBytes("GBK");
        int index = value.length;

        if(codeType == 1){      // code128
            // p: 出力バッファの位置, pos: 入力データの位置
            byte p = 0;
            int pos = 0;
            byte[] ppp = new byte[256];
            byte currentDataType = 0;
            // Four bytes or fewer go straight into set A with no digit packing; an empty source
            // leaves only {A.
            if( index <= 4){
                ppp[p++] = 0x7B;    // have to use {.
                ppp[p++] = 65;      // Type A
                for(; pos<index; pos++){
                    ppp[p++] = value[pos];
                }
            }else if(       isnum(value[0])
                            &&  isnum(value[1])
                            &&  isnum(value[2])
                            &&  isnum(value[3]) ){
                // A leading run of four digits opens in set C, two digits per byte. For example,
                // "9876…" becomes {C 98 76 and pos moves to 4.
                ppp[p++] = 0x7B;                            // {
                ppp[p++] = 67;
                ppp[p++] = seta2c(value[0], value[1]);
                ppp[p++] = seta2c(value[2], value[3]);
                pos = 4;
            }else{
                ppp[p++] = 0x7B;                            // {
                ppp[p++] = 65;
                ppp[p++] = value[0];
                // Marks set A as active so the loop keeps appending raw bytes until a switch.
                currentDataType = 1;
                pos = 1;
            }
            byte code128Type;

            // The loop repeats until all input is consumed, picking a branch from the active set
            // and the count of bytes left. Example "X9": {A 'X', then one byte left, so '9' is
            // copied raw in set A; total p = 4.
            while(pos < index){

                if(currentDataType != 0){
                    code128Type = 65;
                }else{
                    code128Type = 67;
                }

                switch(index-pos){
                    case 1:
                        // One byte left: copy it in set A, or, in set C, switch to A first because
                        // it cannot be paired.
                        if(code128Type == 65){
                            ppp[p++] = value[pos++];
                        }else{
                            ppp[p++] = 0x7B;                            // {
                            ppp[p++] = 65;
                            ppp[p++] = value[pos++];
                            currentDataType = 1;
                        }
                        break;
                    case 2:
                        // Two bytes left: set A copies both raw; set C packs them when both are
                        // digits, otherwise it switches to A for both.
                        if(code128Type == 65){
                            ppp[p++] = value[pos++];
                            ppp[p++] = value[pos++];

                        }else{
                            if(       isnum(value[pos])
                                    &&  isnum(value[pos+1])    ){
                                ppp[p++] = seta2c(value[pos++], value[pos++]);
                            }else{
                                ppp[p++] = 0x7B;                            // {
                                ppp[p++] = 65;
                                ppp[p++] = value[pos++];
                                ppp[p++] = value[pos++];
                                currentDataType = 1;
                            }
                        }
                        break;

                    case 3:
                        // Three bytes left: set A copies two and leaves one for the next pass,
                        // while set C packs a digit pair or switches to A and copies one.
                        if(code128Type == 65){
                            ppp[p++] = value[pos++];
                            ppp[p++] = value[pos++];
                        }else{
                            if(       isnum(value[pos])
                                    &&  isnum(value[pos+1])    ){
                                ppp[p++] = seta2c(value[pos++], value[pos++]);
                            }else{
                                ppp[p++] = 0x7B;                            // {
                                ppp[p++] = 65;
                                ppp[p++] = value[pos++];
                                currentDataType = 1;
                            }

                        }

                        break;

                    default:
                        // Set A moves to C only when the next four bytes are digits, so a trailing
                        // run of fewer than four digits stays raw in A.
                        if(code128Type == 65){
                            if(       isnum(value[pos])
                                    &&  isnum(value[pos+1])
                                    &&  isnum(value[pos+2])
                                    &&  isnum(value[pos+3]) ){
                                ppp[p++] = 0x7B;                            // {
                                ppp[p++] = 67;
                                ppp[p++] = seta2c(value[pos++], value[pos++]);
                                ppp[p++] = seta2c(value[pos++], value[pos++]);
                                currentDataType = 0;

                            }
                            else{
                                ppp[p++] = value[pos++];
                            }
                        }else{      // code128Type == 67
                            // Set C packs pairs until a non-digit appears, then switches back to
                            // A.
                            if(       isnum(value[pos])
                                    &&  isnum(value[pos+1])    ){
                                ppp[p++] = seta2c(value[pos++], value[pos++]);
                            }else{
                                ppp[p++] = 0x7B;                            // {
                                ppp[p++] = 65;
                                ppp[p++] = value[pos++];
                                currentDataType = 1;
                            }
                        }
                }
            }
            int len = p;
            // The packed count p becomes the length byte; "123456" packs to {C 12 34 56, so the
            // length is 5.
            command[0] = (byte)len;
            for(int i=0; i<len; i++){
                command[i+1] = ppp[i];
            }
            sendCommand(command);
            return;
        }

        // Other barcode types send the encoded bytes unchanged after their length.
        command[0] = (byte)index;
        for(int i=0; i<index; i++){
            command[i+1] = value[i];
        }

        sendCommand(command);
    }
    static boolean isnum(byte a){
        // True only for the bytes '0' to '9'; GBK multibyte characters have negative bytes and
        // never qualify.
        if('0' <= a && a <= '9'){
            return true;
        }
        return false;
    }
    static byte seta2c(byte a, byte b){
        // Two digit characters become one byte holding their value, e.g. '0' and '5' give 5.
        byte r = (byte) ((a-'0')*10 + (b-'0'));
        return r;
    }

    /**
     * Printer QRcode.
     * @param n  dot size, 1-20
     * @param l  error correct level, 0-3
     * @param source   print content.
     */
    public void NFCP_printQRcode(int n, int l, String source){
        // Values above the limits make the call return quietly; smaller values, including
        // negatives, are not rejected.
        if(n > 20) return;
        if(l > 3) return;

        byte[] value = null;
        try {
            value = source.getBytes("GBK");

            int size = value.length;

            // The last two bytes give the data size low byte first, e.g. 513 bytes gives 1 then 2.
            byte[] sizeCmd = new byte[]{
                    29, 108,
                    (byte) n, (byte) l,
                    (byte) (size % 256),
                    (byte) (size/256)
            };
            sendCommand(sizeCmd);

            sendCommand(value);
        } catch (UnsupportedEncodingException e) {
            // A missing GBK charset is only logged as a stack trace, and no command is sent.
            e.printStackTrace();
        }
    }

    /**
     * コマンドでビットイメージを印刷するコマンド　GS v 0
     * @param bitmap    印刷ビットマップデータ
     * @param mode –    0 正常、１縦２倍、２横２倍、３縦横２倍
     */
    public void NFCP_printBitmap(Bitmap bitmap, int mode){
        // The byte cast happens first, so mode 257 wraps to 1 and passes the check.
        byte m = (byte)mode;
        if(m < 0 || m > 3)m = 0;

        int width = bitmap.getWidth();
        int height= bitmap.getHeight();
        // Pixels per row are rounded up to a whole byte: width 9 needs 2 columns.
        int realColumns = (width%8 != 0)? width/8+1 : width/8;

        // Columns and rows are each written as a low byte then a high byte.
        byte[] byteArray = new byte[]{
                0x1D, 0x76, 0x30, m,
                (byte)( realColumns % 256),
                (byte)( realColumns / 256),
                (byte)( height % 256),
                (byte)( height / 256)
        };

        sendCommand(byteArray);

        byte bitByte;
        // Holds one byte per column per row, row after row, matching the header.
        byte[] array = new byte[realColumns * height];
        int p = 0;

        for(int y=0; y<height; y++){
            for(int column = 0; column<realColumns; column++){
                bitByte = 0;
                for(int x = 0; x<8; x++){
                    int xP = column * 8 + x;

                    // Any pixel that is not exactly opaque white (-1) sets its bit, including
                    // transparent ones. Pixels past the bitmap width leave the padding bits at
                    // zero.
                    if(xP<width && bitmap.getPixel(xP, y) != -1){

                        bitByte |= 0x80>>x;
                    }
                }

                array[p++] = bitByte;
            }
        }
        sendCommand(array);
    }

    /**
     * FLASH内蔵ビットイメージ印刷コマンド  FS p
     * @param number  ビットイメージNo.    1-5
     * @param mode    0 正常
     *                1 縦２変
     *                2 横２倍
     *                3 縦横２倍
     *                4 DH
     * @return 正常終了:0  エラー:負数
     */
    public int NFCP_printPicInflash(int number, int mode){
        // Image numbers outside 1–5 are rejected before anything is built.
        if(number > 5 || number < 1)return  ER_COMMRANGE;

        byte[] byteArray = new byte[]{
                28, 112, (byte)number, (byte)mode
        };
        if(mode < 0 || mode > 4)byteArray[3] = (byte)mode;

        return sendCommand(byteArray);
    }
}
