/*
 * Drives a 9-pin printer whose positions are given as doubles and scaled to whole steps by fixed
 * factors. Text and barcodes are placed by setLocation, which advances vertically and then sets
 * the absolute horizontal position. Bitmaps are first shrunk vertically, then sent in stripes of
 * 16 pixel rows. Each stripe is printed as two passes of 8 interleaved rows at the same horizontal
 * start. Commands go out through Print_Send, or through sendEqual with an explicit length.
 */
package com.fendario.print.PrintCommands;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.fendario.print.Transmission.Pipe;

public final class ESCPOS_9Pin extends Print {
    /**
     * These factors turn a double distance into whole steps: 168 per unit for relative horizontal
     * moves, 144 for vertical advances and 84 for absolute horizontal positions. They are static,
     * so changing one affects every instance.
     */
    private static int    relativeHorizontalUnit = 168;
    private static int    verticalUnit           = 144;
    private static int    absoluteHorizontalUnit = 84;

    public ESCPOS_9Pin(Pipe p) {
        super(p);
    }
    public boolean advanceLine(int n){
        byte[] cmd = {27, 100, (byte) n};
        return Print_Send(cmd);
    }
    public boolean carriageReturn() {
        byte[] cmd = {};
        return Print_Send(cmd);
    }
    /**
     * ctl 0 selects one cut byte, and any other value selects the other.
     */
    public boolean cutPaper(int ctl){
        byte[] buffer = {27,(byte)0};
        if(ctl==0)
            buffer[1] = 0x6d;
        else
            buffer[1] = 0x69;
        return Print_Send(buffer);
    }
    public boolean enableBlackMark(boolean ctl) {
        byte[] cmd = {};
        return Print_Send(cmd);

    }
    public boolean enableCutter(boolean ctl) {
        byte[] cmd = {};
        return Print_Send(cmd);
    }
    public boolean feedBlackMarkPosition() {
        byte[] cmd = {};
        return Print_Send(cmd);
    }
    public boolean feedPrintPosition() {
        byte[] cmd = {};
        return Print_Send(cmd);
    }
    public boolean lineFeed() {
        byte[] cmd = {};
        return Print_Send(cmd);
    }

    public boolean setAlign(int position) {
        byte[] cmd={13, 27, 97, (byte)position};
        return Print_Send(cmd);
    }
    /**
     * n is scaled by verticalUnit, truncated, and split into low and high bytes at the end of the
     * command. n=1.5 gives 216, sent as 216 and 0. pitch goes in as a single byte.
     */
    public boolean setBlackMarkOffset(int pitch, double n){
        int off=(int)(n*verticalUnit);
        byte[] cmd={29, 40 ,70, 4, 0, (byte)pitch, 0, (byte)(off%256), (byte)(off/256)};
        return Print_Send(cmd);
    }
    public boolean setFontBold(boolean b){
        if(b)
        {
            byte[] cmd = {};
            return Print_Send(cmd);
        }
        else
        {
            byte[] cmd = {};
            return Print_Send(cmd);
        }
    }
    public boolean setFontItalic(boolean b){
        if(b)
        {
            byte[] cmd = {};
            return Print_Send(cmd);
        }
        else
        {
            byte[] cmd = {};
            return Print_Send(cmd);
        }
    }
    public boolean setHPosition(int position) {
        byte[] cmd = {};
        return Print_Send(cmd);
    }
    public boolean setLineSpacing(double n) {
        byte[] cmd = {};
        return Print_Send(cmd);
    }
    /**
     * w and h set separate bits in bytes 4 and 7, combined with OR so both can be on at once.
     */
    public boolean setMultipleFont(boolean w, boolean h){
        byte[] buffer = {};
        if(w) {
            buffer[4] = (byte)0x20;
            buffer[7] = (byte)0x04;
        }
        if(h) {
            buffer[4] |= (byte)0x10;
            buffer[7] |= (byte)0x08;
        }
        return Print_Send(buffer);
    }

    public boolean setPrintColor(byte cmd){
        if(checkRange(cmd, '0', '1')){
            byte[] buffer = {27, 114, cmd};
            return sendEqual(buffer, buffer.length);
        }
        return false;
    }

    /**
     * Moves to (x, y) first, and the barcode is not sent if positioning fails.
     */
    public boolean printCode128(double x, double y, int module_width, int  height, boolean charDisplay, String codeStr){
        return setLocation(x, y)&&printCode128(module_width, height, charDisplay, codeStr);
    }

    /**
     * Rejects module width outside 2..5, height outside 1..9, and text that is null, empty or
     * longer than 232 characters. printCode is 1, or 3 with charDisplay. Text made only of digits
     * with an even count, such as "1234", selects type 138; anything else selects 137. min is the
     * converted length plus one.
     */
    public boolean printCode128(int module_width, int height, boolean charDisplay, String codeStr) {
        if(module_width<2||module_width>5 || height<1||height>9 || codeStr==null|| codeStr.equals("") || codeStr.length()>232|| codeStr.length()<1) {
            return false;
        }
        int printCode=1;
        if(charDisplay)
        {
           printCode+=2;
        }
        int type;
        if(codeStr.matches("[0-9]+")&&(codeStr.length()%2)==0) {
            type = 138;
        }
        else {
            type = 137;
        }
        byte[] code = cCException(codeStr);
        int min=code.length+1;
        byte[] cmd_setting={28, (byte)80,8, (byte)module_width, (byte)height, (byte)printCode, (byte)min, (byte)type};
        // Both sends are attempted even if the first fails, and the result is false if either
        // failed.
        boolean is_setting = sendEqual(cmd_setting, cmd_setting.length);

        boolean is_printing = sendEqual(code,code.length);
        if(!is_setting||!is_printing)
            return false;
        return true;
    }

    /**
     * The vertical advance comes first, and the horizontal step is skipped if it fails.
     */
    public boolean setLocation(double x, double y) {
        if(advancePosition(y)&&setAHP(x))
        {
            return true;
        }
        return false;
    }
    private boolean setAHP(int position){
        byte[] cmd = {};
        return Print_Send(cmd);
    }

    /**
     * Scales n by 84 and truncates, so 1.25 becomes 105.
     */
    public boolean setAHP(double n){
        int location = (int)(n*absoluteHorizontalUnit);
        return setAHP(location);
    }

    private boolean setRHP(int position)
    {
        byte[] cmd={};
        return Print_Send(cmd);
    }
    /**
     * Scales n by 168 and truncates, so 0.5 becomes 84.
     */
    public boolean setRHP(double n)
    {
        int location = (int)(n*relativeHorizontalUnit);
        return setRHP(location);
    }

    /**
     * Advances v, then walks the image in stripes of n=16 rows. Every column yields one byte for
     * the odd rows and one for the even rows. The odd bytes print first, followed by the padding
     * command. The even bytes then print from the same horizontal position h, after which
     * cmd_graphique is sent. Only the cmd_graphique send is checked, and its failure ends the loop
     * with false.
     */
    private  boolean printBitmapBayer(Bitmap b, double h, double v)
    {
        if(!advancePosition(v))
            return false;
        int height = b.getHeight();
        int width = b.getWidth();
        int x=0, y=0;
        //n is the number of rows available for an image stripe (including padding)
        int n = 16;

        byte[] image_odd=new byte[width];
        byte[] image_even=new byte[width];
        //set a buffer for an image, buffer will refresh every loop

        byte[] cmd_printBitmap={};

        byte[] cmd_printPadding={};

        byte[] cmd_graphique = {};

        // padding rounds the height up to a multiple of 16. Height 40 gives padding 8, stripes at
        // y=0, 16 and 32, and height_max 32, which is the last stripe. When the height is already
        // a multiple, padding is 16 and height_max is never reached.
        int padding = n-(height%n);

        byte[] cmd_newline={'\r'};

        int height_max = (height%n)==0 ? (height+padding) : (height+padding-n);
        for(y=0; y<height+padding; y+=n)
        {
            int index=0;
            while(x<width){
                image_odd[index] =  calculateChar_9pin(b, x, y)[0];
                image_even[index] =  calculateChar_9pin(b, x, y)[1];
                index++;
                x++;
            }
            setAHP(h);
            sendEqual(cmd_printBitmap,cmd_printBitmap.length);
            sendEqual(image_odd, image_odd.length);
            sendEqual(cmd_newline,cmd_newline.length);
            sendEqual(cmd_printPadding, cmd_printPadding.length);

            setAHP(h);
            sendEqual(cmd_printBitmap,cmd_printBitmap.length);
            sendEqual(image_even , image_even.length);
            sendEqual(cmd_newline,cmd_newline.length);

            // Only the last, partial stripe changes byte 2 to the leftover row count, which is 8
            // in the example above.
            if(y== height_max){
                cmd_graphique[2] = (byte)(height%n);
            }
            if(!sendEqual(cmd_graphique, cmd_graphique.length))
                return false;
            x=0;
        }
        return true;
    }

    /**
     * Reads 16 rows below y for column x, alternating between the two bytes. Rows y+1, y+3 … y+15
     * go to result[0] and rows y+2 … y+16 go to result[1], each starting from bit 7. Rows at or
     * past the bottom give 0.
     */
    private byte[] calculateChar_9pin(Bitmap b, int x, int y)
    {
        byte[] result = {0,0};
        int height = b.getHeight();
        for (int i = 7; i >= 0; i--) {
            y++;
            result[0] |= (y<height) ? (isPrintPoint(b.getPixel(x,y))<<i) : 0x00;
            y++;
            result[1] |= (y<height) ? (isPrintPoint(b.getPixel(x,y))<<i) : 0x00;
        }
        return result;
    }

    /**
     * Same threshold as in ESCPOS: returns 1 when 0.30R+0.59G+0.11B is below Gray.
     */
    private byte isPrintPoint(int pixel)
    {
        int red=(pixel&0x00ff0000)>>16;
        int green=(pixel&0x0000ff00)>>8;
        int blue=(pixel&0x000000ff);
        if((int)(0.30*red+0.59*green+0.11*blue) < Gray)
            return 1;
        else{
            return 0;
        }
    }

    /**
     * Scales the height by 0.8571 with filtering and keeps the width before printing, so a 700-row
     * image becomes about 600 rows.
     */
    public boolean printBitmap(Bitmap b, double h, double v) {
        Matrix m = new Matrix();
        m.setScale(1F, 0.8571F);
        Bitmap b1 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
        return printBitmapBayer(b1, h, v);
    }

    /**
     * Both steps run even if positioning fails, because &= does not short-circuit. The result
     * stays false once any step has failed.
     */
    public boolean printText(String text, double h, double v)
    {
        boolean is_Success = true;
        is_Success&=setLocation(h, v);
        is_Success&=printText(text);
        return is_Success;
    }

    public boolean printText(String text){
        byte cmd[]=cCException(text);
        return sendEqual(cmd, cmd.length);
    }
    /**
     * Sends n/255 repeated steps when n exceeds 255, then one final command. n=600 gives two
     * repeated steps.
     */
    private boolean advancePosition(int n)
    {

        byte[] cmd={};
        if(n>255){
            for (int i = 0; i < n/255; i++) {
                if(!sendEqual(cmd, cmd.length))
                    return false;
            }
        }
        byte[] cmd1={};
        return sendEqual(cmd1, cmd1.length);
    }
    /**
     * Scales n by 144 and truncates, so 0.5 gives 72 steps.
     */
    public boolean advancePosition(double n){
        int height = (int)(n*verticalUnit);
        return advancePosition(height);
    }
}
