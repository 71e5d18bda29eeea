/*
 * Sends printer commands for character zoom, a single space, stored-image printing and bitmap
 * printing through the inherited sendCommand. The bitmap method splits the image into 24-row bands
 * and sends a header, three bytes per column and a newline for each band.
 */
package com.belnonex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

public class MPK1310 extends Printer{
    private static final String TAG = "";
    private static final int ER_COMMRANGE = -3;
    private static final int ER_INTERRUPT = -4;

    public MPK1310(Context context, Handler handler){
        super(context, handler);
    }


    /**
     * 倍角コマンド    ESC  e
     * @param horizontal  横倍率 1,2
     * @param vertical  縦倍率 1,2
     * @return 正常終了:0  エラー:負数
     */
    public int NFCP_fontZoom(int horizontal, int vertical){
        // Each factor must be 1 or 2 and goes out as the character '1' or '2'.
        if((horizontal == 1 || horizontal == 2) && (vertical == 1 || vertical == 2)){
            byte[] byteArray = new byte[]{
                    27, 101, horizontal==2? (byte)0x32 : (byte)0x31,
                    vertical==2? (byte)0x32 : (byte)0x31
            };
            return sendCommand(byteArray);
        }else{
            return ER_COMMRANGE;
        }
    }

    /**
     * Print a space.
     */
    public int NFCP_printSP(){
        byte[] byteArray = new byte[]{
                (byte)0x20
        };
        return sendCommand(byteArray);
    }

    public int NFCP_printPicInflash(int number, int mode){
        // Only the image number is range-checked.
        if(number > 5 || number < 1){
            return  ER_COMMRANGE;
        }

        // mode is written as a 16-bit value, low byte then high byte, e.g. 300 gives 44 and 1.
        byte[] byteArray = new byte[]{
                27, 42, (byte)0x20, (byte)number, (byte)(mode%256), (byte)(mode/256)
        };

        return sendCommand(byteArray);
    }

    public void NFCP_printBitmap(Bitmap bitmap){
        byte[] byteArray = {27, 42, 0, 0, 0};
        byteArray[2]=0x33;
        // The header repeats the bitmap width in pixels as a low byte and a high byte before every
        // band.
        byteArray[3]=(byte)(bitmap.getWidth() % 256);
        byteArray[4]=(byte)(bitmap.getWidth() / 256);

        byte[] byteArrayLineData = {0, 0, 0};
        byte[] byteArrayNEWLINE = {(byte)'\n'};

        int width = bitmap.getWidth();
        int height= bitmap.getHeight();
        byte base = 24;

        // 24ドット単位の帯ごとに、1列3バイトで送る
        for(int i=0; i<height/base+1; i++){
            sendCommand(byteArray);
            for(int k=0; k<width; k++){
                byte b=0;
                for(int j=0; j<24; j++){

                    int y = i*base+j;

                    // Rows beyond the image height, and pixels that are exactly opaque white,
                    // leave their bits at zero.
                    if(y < height && bitmap.getPixel(k, y) != -1){
                        // Row j of the band sets bit 7 - j%8, so the top row of each group of
                        // eight is the high bit.
                        b += (byte)(0x80>>(j%8));
                    }
                    if((j+1)%8 == 0){
                        // After every eighth row the finished byte is stored, giving the top,
                        // middle and bottom thirds of the column.
                        byteArrayLineData[j/8] = b;
                        b=0;
                    }
                }
                sendCommand(byteArrayLineData);
                byteArrayLineData[0] = 0;
                byteArrayLineData[1] = 0;
                byteArrayLineData[2] = 0;
            }
            // The newline after each band advances to the next one.
            sendCommand(byteArrayNEWLINE);
        }
    }
}
