/*
 * Builds printer command bytes for a receipt printer and passes each one to sendEqual, inherited
 * from Print, along with the Pipe given to the constructor. Most setters check their argument with
 * checkRange and return false without sending when it fails; the others send a command of fixed
 * length. Bitmaps are reduced to one bit per pixel by a luminance threshold against Gray. They are
 * then sent in horizontal bands, each preceded by setAbsolutePosition, after an initial printFeed.
 * Each method returns a boolean taken from its sends, or false when a check fails.
 */
package com.fendario.print.PrintCommands;

import android.graphics.Bitmap;

import com.fendario.print.Transmission.Pipe;

import java.io.UnsupportedEncodingException;

public final class ESCPOS extends Print{

	public ESCPOS(Pipe p) {
		super(p);
	}

	public boolean cancelKnajiMode(){
		byte[] buffer={};
		return sendEqual(buffer,2);
	}
	public boolean cut() {
        byte[] buffer={};
		return sendEqual(buffer, 3);

	}
	public boolean initializePrinter() {
		byte[] buffer={};
		return sendEqual(buffer, 2);
	}
	/**
	 * Sends up to four separate settings: height h, width w, then hri and f. Each is sent only
	 * when its argument passes checkRange, and an out-of-range argument is skipped rather than
	 * rejected. So printBarCodeSetting(0, 3, (byte)49, (byte)99) sends only the width and hri
	 * commands. The result is the outcome of the last command actually sent, or true when none was
	 * sent.
	 */
	public boolean printBarCodeSetting(int h,int w,byte hri,byte f){
        byte[] buffer={};
	    boolean is_send=true;
        if(checkRange(h,1,255)){
		    buffer = new byte[]{29,104, (byte)h};
		    is_send= sendEqual(buffer,buffer.length);
	    }
        if(checkRange(w,2,6)){
            buffer = new byte[]{29,119, (byte)w};
            is_send= sendEqual(buffer, buffer.length);
        }
        if(checkRange(hri,48,51)){
            buffer = new byte[]{29,72, hri};
            is_send= sendEqual(buffer, buffer.length);
        }
        if(checkRange(f,48,51)){
            buffer = new byte[]{29,102, f};
            is_send= sendEqual(buffer, buffer.length);
        }
        return is_send;
	}
	/**
	 * Same bitmap path as printBitmap(Bitmap,int,int), but rows are capped at 72 bytes (576 dots)
	 * and bands are 96 rows high.
	 */
	public boolean printBitmap_DP330L(Bitmap b, int position,int lpi) {
		return printBitmap(b,position,lpi,72,96);
	}
    /**
     * Packs the eight pixels starting at column x of row y into one byte, with the leftmost pixel
     * in bit 7. Columns past the right edge contribute 0, so on a 10-pixel row, x=8 fills only
     * bits 7 and 6.
     */
    private byte calculateChar(Bitmap b, int x, int y){
        int width=b.getWidth();
        byte tmp=0;
        for (int i = 7; i >=0; i--) {
            tmp|=((x<width)?isPrintPoint(b.getPixel(x,y)):0x00)<<i;
            x++;
        }
        return tmp;
    }
    /**
     * Returns 1 (print a dot) when the weighted luminance 0.30R+0.59G+0.11B, truncated to int, is
     * below Gray. Alpha is masked off, so a transparent black pixel still counts as dark. Pure red
     * gives 76.
     */
    private byte isPrintPoint(int pixel)
    {
        int red=(pixel&0x00ff0000)>>16;
        int green=(pixel&0x0000ff00)>>8;
        int blue=(pixel&0x000000ff);
        if((int)(0.30*red+0.59*green+0.11*blue) < Gray)
            return 1;
        else
            return 0;
    }
    /**
     * Feeds lpi first, then sends the image in bands of H rows. Each band is a position command,
     * an 8-byte header and H*n bytes of row data. A shorter band follows for the h%H leftover
     * rows. v caps a row at v bytes: a 100-pixel-wide image gives width_print 96, rest 4 and n 13.
     * A 2000-pixel image with v=210 is cut to 1680 dots with n=210.
     */
    private boolean printBitmap(Bitmap b, int position,int lpi,int v,int H){
        int i,j;
        if(!printFeed(lpi))
            return false;
        int width = b.getWidth();
        int h = b.getHeight();
        int x=0;
        int n=1;
        int width_print=width/8;
        int rest=0;
        // Below the cap, width_print is rounded down to whole bytes, and one extra partial byte is
        // counted when width is not a multiple of 8. At or above the cap, rest stays 0, so pixels
        // beyond v*8 are never read.
        if(width_print<v){
            width_print=width/8*8;
            rest=width%8;
            if(rest!=0)
                n=width/8+1;
            else
                n=width/8;
        }
        else{
            width_print=v*8;
            n=v;
        }
        int y=0;
        // stripe counts the full H-row bands. An image shorter than H skips this loop and goes
        // straight to the leftover block.
        int stripe=h/H;
        byte data[] = {};
        if(stripe>0)
        {
            //初始化头
			data[6] = (byte)(H % 256);
			data[7] = (byte)(H / 256);
            int y1 = H;

            for(i=0;i<stripe;i++){
                int width1=0;       //用来标识当前写到的位置
                //图形数据保存
                byte image_One[] = new byte[H*n];
                // Rows y to y1-1 form the current band, and each row appends n bytes to image_One,
                // so the buffer is filled row after row.
                for (j = y; j < y1; j++) {
                    while (x < width_print)
                            {
                                    image_One[width1] = calculateChar(b, x, j);
                                    width1++;
                                    x += 8;
                            }
                    // The last 1 to 7 pixels go into the high bits of one extra byte, and its
                    // unused low bits stay 0.
                    if (rest != 0) {
                        image_One[width1] = 0;
                        int temp = 7;
                        int x1=width_print;
                        while(x1<width) {
                            image_One[width1] |= isPrintPoint(b.getPixel(x1, j)) << temp;
                            x1++;
                            temp--;
                        }
                        width1++;   //末尾不足8点的像素补一个字节
                    }
                    // x is shared across rows, so it must go back to 0 before the next row starts.
                    x = 0;
                }
                //print函数
                if(setAbsolutePosition(position) && sendEqual(data,8) && sendEqual(image_One,image_One.length)) {
                    y += H;
                    y1 += H;
                }
                else
                    return false;
            }
        }
        // The leftover rows go out as one last band with their own height in the header. For
        // example, h 530 with H 250 leaves 30 rows. y already points past the full bands.
        if(h%H>0)
        {
            //初始化头
            data[6] = (byte)((h%H) % 256);
            data[7] = (byte)((h%H) / 256);
            //图形数据保存
            byte image_One[] = new byte[(h%H)*n];
            int width1=0;       //用来标识当前写到的位置
            for (j = y; j < h; j++)
            {
                while (x < width_print)
                {
                    image_One[width1] = calculateChar(b, x, j);
                    width1++;
                    x += 8;
                }
                if (rest != 0) {
                    image_One[width1] = 0;
                    int temp = 7;
                    int x1=width_print;
                    while(x1<width) {
                        image_One[width1] |= isPrintPoint(b.getPixel(x1, j)) << temp;
                        x1++;
                        temp--;
                    }
                    width1++;   //末尾不足8点的像素补一个字节
                }
                x = 0;
            }
            //print函数
            return setAbsolutePosition(position) && sendEqual(data,8) && sendEqual(image_One,image_One.length);
        }
        return true;
    }
	public boolean printCarriageReturn() {
        byte[] buffer={};
		return sendEqual(buffer, 1);
	}
	/**
	 * s falls back to 'B' when it is outside 'A'..'C'. The 6-byte header is sent only when the
	 * length of the converted text passes the 0..253 check, and the data follows only if that send
	 * succeeds.
	 */
	public boolean printCode128(char s,String code) {
        if(code==null)
            return false;
        if(!checkRange(s,'A','C'))
            s='B';
        byte[] buffer={};
        byte cmd[]=cCException(code);
        if(checkRange(cmd.length, 0, 253) && sendEqual(buffer, 6))
            return sendEqual(cmd,cmd.length);
        return false;
    }

	/**
	 * Sends a 4-byte header with the data length as its last byte, then the converted text. The
	 * length must be 1 to 255 so it fits in that single byte.
	 */
	public boolean printCode39(String code) {
        if(code==null)
            return false;
        byte[] cmd=cCException(code);
        if(checkRange(cmd.length, 1,255)){
            byte[] buffer = {29, 107, 'E', (byte) cmd.length};
            if(sendEqual(buffer,buffer.length))
                return sendEqual(cmd,cmd.length);
        }
        return false;
	}
	/**
	 * Splits a feed of n into n/255 steps plus one final step of n%255, since the amount travels
	 * in a single byte. n=600 gives two repeated steps and a last step of 90. A negative n fails
	 * the check and nothing is sent.
	 */
	public boolean printFeed(int n) {
        if(checkRange(n,0,Integer.MAX_VALUE))
        {
            int feed=n/255;
            n=n%255;
            byte[] cmd={};
            for (int i = 0; i < feed; i++) {
                if(!sendEqual(cmd, cmd.length))
                    return false;
            }
            cmd[2]=(byte)n;
            return sendEqual(cmd,cmd.length);        }
        return false;
	}
	public boolean printFeedLines(int n) {
        if(checkRange(n,0,255))
        {
            byte[] cmd = {27, 100, (byte) (n)};
            return sendEqual(cmd, cmd.length);
        }
        return false;
	}
	public boolean printLineFeed() {
        byte[] cmd={};
		return sendEqual(cmd,1);
	}
	public boolean printNextLabel() {
        byte[] cmd={};
        return sendEqual(cmd,2);
	}
	/**
	 * Encodes the text as UTF-8 and accepts 1 to 7089 bytes. sL and sH split the byte count plus 3
	 * into low and high bytes, so 300 bytes give 47 and 1. An 8-byte command, the data, and a
	 * second 8-byte command are sent in turn, each only if the previous one succeeded.
	 */
	public boolean printQRCode(String code) {
        if(code==null)
            return false;
        try {
            byte cmd[]=code.getBytes("UTF-8");
            if(checkRange(cmd.length, 1,7089)) {
                byte sL        = (byte)((cmd.length+3)%256);
                byte sH        = (byte)((cmd.length+3)/256);
                byte[] buffer  = {};
                if(!sendEqual(buffer, 8))
                    return false;
                if(!sendEqual(cmd,cmd.length))
                    return false;
                return sendEqual(buffer, 8);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
	}
	/**
	 * As with printBarCodeSetting, rank, L and Error are each sent only when in range and skipped
	 * otherwise. The result is that of the last send made, or true when none.
	 */
	public boolean printQRCodeSetting(byte rank,int L,byte Error) {
        byte[] buffer={};
        boolean is_send=true;
        if(checkRange(rank,'1','2')){
            is_send= sendEqual(buffer, buffer.length);
        }
        if(checkRange(L,1,16)){
            is_send= sendEqual(buffer, buffer.length);
        }
        if(checkRange(Error,48,51)){
            is_send= sendEqual(buffer, buffer.length);
        }
        return is_send;
	}

    /**
     * Sends the text converted by cCException with no line ending added.
     */
    public boolean printText(String s)
    {
        byte cmd[]=cCException(s);
        return sendEqual(cmd, cmd.length);
    }

	/**
	 * n is limited to 0..65535, the range of two bytes.
	 */
	public boolean setAbsolutePosition(int n) {
        if(checkRange(n,0,65535))
        {
            byte cmd[]={};
            return sendEqual(cmd, 4);
        }
        return false;
	}
	public boolean setCharacterFont(byte font) {
        if(checkRange(font,'0','1'))
        {
            byte[] buffer = {27, 77, font};
            return sendEqual(buffer, buffer.length);
        }
        return false;
	}
	public boolean setCharacterSize(int w_times,int h_times) {
        if(checkRange(w_times, 0, 7) && checkRange(h_times, 0, 7))
        {
            byte cmd[]={};
            return sendEqual(cmd, 3);
        }
        return false;
	}
	public boolean setEmphasizedMode(boolean set) {
        byte cmd[]={};
        return sendEqual(cmd, 3);
	}
	public boolean setInternationalCharacter(int code_page) {
        if(checkRange(code_page,0,15))
        {
            byte[] cmd = {27, 82, (byte) code_page};
            return sendEqual(cmd, cmd.length);
        }
        return false;
	}
	public boolean setJustification(byte align) {
        if(checkRange(align,'0','2'))
        {
            byte cmd[] = {27, 97, align};
            return sendEqual(cmd, cmd.length);
        }
        return false;
	}
	public boolean setKanjiMode() {
        byte cmd[]={};
        return sendEqual(cmd, 2);
	}
	public boolean setKanjiPrintMode(boolean hTimes,boolean wTimes,boolean underline) {
        byte font = 0;
		if(hTimes)
            font |= (byte)4;
        if(wTimes)
            font |= (byte)8;
        byte cmd[]={};
        return sendEqual(cmd, 3);
	}
	public boolean setKanjiQuadrupleSize(boolean set) {
        byte cmd[]={};
        return sendEqual(cmd, 3);
	}
	public boolean setKanjiSpacing(int l,int r) {
        if(checkRange(l,0,255) && checkRange(r, 0, 255))
        {
            byte[] cmd = {28, 83, (byte) l, (byte) r};
            return sendEqual(cmd, cmd.length);
        }
        return false;
    }

	public boolean setKanjiUnderLine(byte l) {
        if(checkRange(l,'0','2'))
        {
            byte[] cmd = {28, 45, l};
            return sendEqual(cmd, cmd.length);
        }
        return false;
	}
	/**
	 * n is split into low and high bytes, so 300 goes out as 44 and 1.
	 */
	public boolean setLeftMargin(int n) {
        byte[] cmd={29, 76, (byte)n, (byte)(n>>8)};
        if(checkRange(n,0,65536))
            return sendEqual(cmd, 4);
        return false;
	}
	public boolean setLineSpacing(int n) {
        if(checkRange(n,0,255))
        {
            byte[] cmd = {27, 51, (byte) n};
            return sendEqual(cmd, cmd.length);
        }
        return false;
    }
	public boolean setMotionUnit(int h,int v) {
        if(checkRange(h,0,255) && checkRange(v,0,255))
        {
            byte[] cmd = {29, 80, (byte) h, (byte) v};
            return sendEqual(cmd, cmd.length);
        }
        return false;
	}
	public boolean setPrintAreaWidth(int n) {
        byte[] cmd={29, 87, (byte)n, (byte)(n>>8)};
        if(checkRange(n,0,65536))
            return sendEqual(cmd, 4);
        return false;
	}

	/**
	 * Accepts a signed 16-bit offset from -32768 to 32767, so negative values are allowed.
	 */
	public boolean setRelativePosition(int n) {
        if(checkRange(n, -32768, 32767))
        {
            byte[] cmd={};
            return sendEqual(cmd, 4);
        }
        return false;
	}
	public boolean setSmoothingMode(boolean set) {
        byte cmd[]={};
        return sendEqual(cmd, 3);
	}
	public boolean setSpacing(int n) {
        if(checkRange(n,0,255))
        {
            byte[] cmd = {27, 32, (byte) n};
            return sendEqual(cmd, cmd.length);
        }
        return false;
	}
	public boolean setToDefaultLineSpacing() {
        byte[] cmd={};
        return sendEqual(cmd, 2);
	}
	public boolean setUnderlineMode(byte unl) {
        if(checkRange(unl,48,50))
        {
            byte[]cmd = {27, 45, unl};
            return sendEqual(cmd, cmd.length);
        }
        return false;
	}
	public boolean setWhiteBlackReverse(boolean set) {
        byte cmd[]={};
        return sendEqual(cmd, 3);
	}
    /**
     * Feeds y, then sets x, then prints. The && chain stops at the first failed step, so the text
     * is never sent after a failed move.
     */
    @Override
    public boolean printText(String s, int x, int y) {
        return printFeed(y)&&setAbsolutePosition(x)&&printText(s);
    }
    /**
     * Default bitmap limits: rows of up to 210 bytes (1680 dots) and bands of 250 rows.
     */
    @Override
    public boolean printBitmap(Bitmap b, int position, int lpi) {
        return printBitmap(b,position,lpi,210,250);
    }

}
