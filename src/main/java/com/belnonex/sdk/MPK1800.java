/*
 * Converts print requests into command byte arrays and hands each to sendCommand from Printer.
 * Text and paper calls validate their arguments, then return either sendCommand's result or
 * ER_COMMRANGE. Bitmap, barcode and QR output send a header and then a separate payload call, so
 * the header always goes out first. CODE128 text is re-encoded into a stream switched between "{A"
 * and "{C", with digit pairs packed through isnum and seta2c.
 */
package com.belnonex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.io.UnsupportedEncodingException;

/**
 * MPK1800 */
public class MPK1800 extends Printer
{
    /** TAG */
    private static final String TAG= "";
    /** 返回值： 指令参数错误*/
    private static final int ER_COMMRANGE = -3;
    private static final int ER_INTERRUPT = -4;

    /**
     * Context and Handler pass straight to Printer; no instance fields are added here.
     */
    public MPK1800(Context context, Handler handler)
    {
        super(context,handler);
    }

    /**
     * 选择打印字体
     * @param chooseMode 0、1、'0'、'1'
     * @return sendCommand 的返回值；参数错误时返回 ER_COMMRANGE
     **/
    public int NFCP_chooseFont(int chooseMode)
    {
        // Both 0/1 and the characters '0' (48) and '1' (49) pass; anything else, such as 2,
        // returns ER_COMMRANGE unsent.
        if( (chooseMode != 1) && (chooseMode != 0) && (chooseMode != '0') && (chooseMode != '1'))
        {
            return ER_COMMRANGE;
        }
        else
        {
            byte[] command = new byte[3];
            command[0] = 0x1B;
            command[1] = 'M';
            command[2] = (byte) chooseMode;

            return sendCommand(command);
        }
    }

    /**
     * 设定字体放大
     * @param fontWidth 0～2
     * @param fontHigh 0～2
     * @return sendCommand 的返回值；参数错误时返回 ER_COMMRANGE
     **/
    public int NFCP_fontSize(int fontWidth, int fontHigh)
    {
        // Either value above 2 returns ER_COMMRANGE before any send.
        if ((fontWidth > 2) || (fontHigh > 2))
            return ER_COMMRANGE;
        else
        {
            // A zero-length array goes to sendCommand, and its result is returned as is.
            return sendCommand(new byte[]{});
        }
    }

    /**
     * 打印内建图片
     * @param number 内建编号1~5
     * @param mode 模式
     * @return sendCommand 的返回值；编号错误时返回 ER_COMMRANGE
     **/
    public int NFCP_printPicInflash(int number, int mode)
    {
        // Picture numbers outside 1 to 5, such as 0 or 6, return ER_COMMRANGE.
        if ((number > 5) || (number < 1))
            return ER_COMMRANGE;
        else
        {
            byte[] command = new byte[4];
            command[0] = 0x1C;
            command[1] = 'p';
            command[2] = (byte) number;
            command[3] = (byte) mode;
            if( (mode < 0) || (mode > 4))
            {
                command[3] = (byte) mode;
            }
            return sendCommand(command);
        }
    }

    /**
     * 打印位图
     * @param bitmap 需要打印的bitmap编码，已转化为Bitmap
     * @param mode 模式 0～3，其他值按0处理
     **/
    public void NFCP_printBitmap(Bitmap bitmap, int mode)
    {
        // The byte cast happens first: 260 becomes 4 and falls back to 0, while 259 becomes 3 and
        // stays.
        byte mode2 = (byte) mode;
        if((mode2 < 0) || (mode2 > 3))
        {
            mode2 = 0;
        }

        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        int rowBytes;

        // A row is rounded up to whole bytes, so a width of 20 gives rowBytes 3, with the last 4
        // bits of each row unused.
        if (bmpWidth % 8 != 0)
        {
            rowBytes = (bmpWidth / 8) + 1;
        }
        else
        {
            rowBytes = bmpWidth / 8;
        }

        //GS v 0 m xL xH yL yH d[]
        //GS(GS）表示命令的引导符
        //m 表示打印的模式
        //xL xH 黑白像素的个数（字节数） 高位在后
        //yL yH 黑白像素的高度
        //d[] 黑白像素的位
        byte[] command = new byte[8];
        command[0] = 0x1D;
        command[1] = 0x76;
        command[2] = 0x30;
        command[3] = (byte) mode2;
        // Both sizes are sent low byte first; a height of 300 is sent as 44 then 1.
        command[4] = (byte) (rowBytes % 256);
        command[5] = (byte) (rowBytes / 256);
        command[6] = (byte) (bmpHeight % 256);
        command[7] = (byte) (bmpHeight / 256);

        sendCommand(command);

        byte[] bmpData  = new byte[rowBytes * bmpHeight];//字节数组存图片数据
        {
            // k indexes bmpData in row-major order and steps once per row byte, padded byte
            // included.
            int k = 0;
            for(int i = 0; i < bmpHeight; i++)
            {
                for(int j = 0; j < rowBytes; j++)
                {
                    for(int m = 0; m < 8; m++)
                    {
                        // At the image's right edge the bit loop breaks, so the padding bits stay
                        // zero.
                        if((j*8+m) < bmpWidth)
                        {
                            // -1 is opaque white; every other pixel, transparent ones included,
                            // prints as a dot.
                            if(bitmap.getPixel( j * 8 + m, i) != -1)
                            {
                                // The leftmost pixel lands in the top bit: x = 13 is j = 1, m = 5,
                                // bit value 0x04.
                                bmpData[k] = (byte)(bmpData[k] | (1 << (7 - m)));
                            }
                        }
                        else
                        {
                            break;
                        }
                    }
                    k++;
                }
            }
        }
        sendCommand(bmpData);
    }

    /**
     * 打印自定义条码
     * @param barCodeString 需要打印条码编码，已转化为String
     * @param barCodeMode 0(EAN13)、1(CODE128)、2(CODE39)、3(NW7)、4(UPC-A)、5(UPC-E)、6(EAN8)、7(CODE93)、8(ITF)
     *                    其他值使用与1相同的条码种类，但内容不做CODE128编码。
     * @param barCodeHigh 条码高度
     * @param hriMode 0～3，其他值按2处理
     * */
    public void NFCP_drawBarCode(String barCodeString, int barCodeMode, int barCodeHigh,int hriMode) throws UnsupportedEncodingException
    {
        byte ib;
        // Any hriMode outside 0 to 3, such as -1, becomes 2.
        if((hriMode <= 3) && (hriMode >= 0))
        {
            ib = (byte) hriMode;
        }
        else
        {
            ib = 0x02;
        }

        byte codeType;
        // Modes 0 to 8 select a GS k type letter; unknown modes reuse mode 1's letter 'I'.
        switch( barCodeMode)
        {
            case 0:
                codeType = 'E';
                break;
            case 1:
                codeType = 'I';
                break;
            case 2:
                codeType = 'H';
                break;
            case 3:
                codeType = 'G';
                break;
            case 4:
                codeType = 'D';
                break;
            case 5:
                codeType = 'C';
                break;
            case 6:
                codeType = 'A';
                break;
            case 7:
                codeType = 'B';
                break;
            case 8:
                codeType = 'F';
                break;
            default:
                codeType = 'I';
                break;
        }

        {
            byte barHeight = (byte) barCodeHigh;//条码高度
            byte[] txtCommand1 = new byte[3];//定制数组指令
            byte[] txtCommand2 = new byte[3];//定制数组指令
            byte[] txtCommand3 = new byte[3];//定制数组指令
            //GS h n 条码打印高度
            txtCommand1[0] = 0x1D;
            txtCommand1[1] = 'h';
            txtCommand1[2] = barHeight;//选择条码打印高度

            //GS H n 条码文字位置
            txtCommand2[0] = 0x1D;
            txtCommand2[1] = 'H';
            txtCommand2[2] = (byte) ib;

            //GS k m 条码种类
            txtCommand3[0] = 0x1D;
            txtCommand3[1] = 'k';
            txtCommand3[2] = codeType;

            // Height, then text position, then type are sent as three commands before any content.
            sendCommand(txtCommand1);
            sendCommand(txtCommand2);
            sendCommand(txtCommand3);
        }

        byte[] txtCommand = new byte[513];
        // If encoding throws here, the three setup commands have already gone out.
        byte[] textBmp = barCodeString.getBytes("GBK");//条码图片内容存入字节数组
        int textBmpLength = textBmp.length;//条码内容长度
        // Set switching applies to mode 1 only; the default mode shares the letter but its bytes
        // are copied unchanged.
        if(barCodeMode == 1)
        {
            // CODE128：用"{A"/"{C"切换字符集，C集中每两位数字合成一个字节
            byte[] firstInter = new byte[256];
            int textTempIndex = 0;
            int inH = 0;
            // Four bytes or fewer skip the switching and become "{A" plus the raw bytes.
            if(textBmpLength > 4)
            {
                int tempIH = 0;
                // Starting with four digits opens set C, so "1234..." begins '{','C',12,34 and
                // tempIH is 4; otherwise set A opens with one byte copied.
                if(isnum(textBmp[0]) && isnum(textBmp[1]) && isnum(textBmp[2]) && isnum(textBmp[3]))
                {
                    inH = 0x43;
                    firstInter[textTempIndex++] = '{';
                    firstInter[textTempIndex++] = (byte) inH;
                    firstInter[textTempIndex++] = seta2c(textBmp[tempIH++], textBmp[tempIH++]);;
                    firstInter[textTempIndex++] = seta2c(textBmp[tempIH++], textBmp[tempIH++]);;
                }
                else
                {
                    inH = 0x41;
                    firstInter[textTempIndex++] = '{';
                    firstInter[textTempIndex++] = (byte) inH;
                    firstInter[textTempIndex++] = textBmp[tempIH++];
                }
                // is41 records the active set: true for A (0x41), false for C (0x43).
                boolean is41 = (inH == 0x41);
                while(tempIH < textBmpLength)
                {
                    int wee = textBmpLength - tempIH;
                    // One remaining byte can't be paired, so set C switches to A before it is
                    // copied.
                    if(wee == 1)
                    {
                        if(!is41)
                        {
                            firstInter[textTempIndex++] = '{';
                            firstInter[textTempIndex++] = 'A';
                        }
                        firstInter[textTempIndex++] = textBmp[tempIH++];
                        break;
                    }
                    else if(wee == 2)
                    {
                        // In set C with two bytes left, a digit pair packs into one byte;
                        // otherwise both are copied after "{A".
                        if(!is41)
                        {
                            if(isnum(textBmp[tempIH]) && isnum(textBmp[tempIH + 1]))
                            {
                                firstInter[textTempIndex++] = seta2c(textBmp[tempIH++],textBmp[tempIH++]);;
                            }
                            else
                            {
                                is41 = true;
                                firstInter[textTempIndex++] = '{';
                                firstInter[textTempIndex++] = 'A';
                                firstInter[textTempIndex++] = textBmp[tempIH++];
                                firstInter[textTempIndex++] = textBmp[tempIH++];
                            }
                            continue;
                        }
                        firstInter[textTempIndex++] = textBmp[tempIH++];
                        firstInter[textTempIndex++] = textBmp[tempIH++];
                        continue;

                    }
                    else if(wee == 3)
                    {
                        // In set C with three bytes left, a digit pair is packed and the last byte
                        // is finished by the one-left branch.
                        if(!is41)
                        {
                            if(isnum(textBmp[tempIH]) && isnum(textBmp[tempIH + 1]))
                            {
                                firstInter[textTempIndex++] = seta2c(textBmp[tempIH++],textBmp[tempIH++]);;
                            }
                            else
                            {
                                is41 = true;
                                firstInter[textTempIndex++] = '{';
                                firstInter[textTempIndex++] = 'A';
                                firstInter[textTempIndex++] = textBmp[tempIH++];
                            }
                            continue;
                        }
                        firstInter[textTempIndex++] = textBmp[tempIH++];
                        firstInter[textTempIndex++] = textBmp[tempIH++];
                        continue;
                    }
                    else if(wee > 3)
                    {

                        // A switch from A to C needs four consecutive digits, so "AB12345" becomes
                        // {A A B {C 12 34 {A 5.
                        if(is41)
                        {
                            if(isnum(textBmp[tempIH]) && isnum(textBmp[tempIH + 1]) && isnum(textBmp[tempIH + 2]) && isnum(textBmp[tempIH + 3]))
                            {
                                is41 = false;
                                firstInter[textTempIndex++] = '{';
                                firstInter[textTempIndex++] = 'C';
                                firstInter[textTempIndex++] = seta2c(textBmp[tempIH++], textBmp[tempIH++]);
                                firstInter[textTempIndex++] = seta2c(textBmp[tempIH++], textBmp[tempIH++]);
                                continue;
                            }
                            firstInter[textTempIndex++] = textBmp[tempIH++];
                            continue;
                        }
                        else
                        {
                            if(isnum(textBmp[tempIH]) && isnum(textBmp[tempIH + 1]))
                            {
                                firstInter[textTempIndex++] = seta2c(textBmp[tempIH++],textBmp[tempIH++]);;
                                continue;
                            }
                            is41 = true;
                            firstInter[textTempIndex++] = '{';
                            firstInter[textTempIndex++] = 'A';
                            firstInter[textTempIndex++] = textBmp[tempIH++];
                            continue;

                        }
                    }
                    else
                    {
                        break;
                    }
                }
            }
            else
            {
                int k11 = 0;
                firstInter[textTempIndex++] = '{';
                firstInter[textTempIndex++] = 'A';
                while(k11 < textBmpLength)
                {
                    firstInter[textTempIndex++] = textBmp[k11++];
                }
            }
            // The length includes the switch codes: "12345A" becomes {C 12 34 {A 5 A, which gives
            // 8.
            txtCommand[0] = (byte)textTempIndex;
            for(int i3 = 0; i3 < textTempIndex; i3++)
            {
                txtCommand[i3 + 1] = firstInter[i3];
            }
            sendCommand(txtCommand);
            return;
        }
        // Non-CODE128 content is copied raw after a length byte that keeps only the low eight bits
        // of the count.
        txtCommand[0] = (byte)textBmpLength;
        for(int i = 0; i < textBmpLength; i++)
        {
            txtCommand[i + 1] = textBmp[i];
        }
        sendCommand(txtCommand);
    }

    /**
     * 打印纠错机制二维条码QR Code
     * @param QRCodeHigh 尺寸，不大于20
     * @param QRCodeLevel 纠错等级，不大于3
     * @param QRCodeString 二维码内容
     **/
    public void NFCP_printQRcode(int QRCodeHigh,int QRCodeLevel,String QRCodeString)
    {
        // A size over 20 or a level over 3 makes the method return without sending or reporting
        // anything.
        if(QRCodeHigh > 20 || QRCodeLevel > 3)
        {
            return;//QRCodeHigh/QRCodeLevel不符合规定
        }
        else
        {
            try
            {
                byte[] txtCommand = new byte[6];
                // An unsupported GBK charset throws before either send, so nothing is printed.
                byte[] strQRCodeString = QRCodeString.getBytes("GBK");

                // GS l size level nL nH; a 300-byte content gives nL = 44 and nH = 1.
                txtCommand[0] = 0x1D;
                txtCommand[1] = 'l';
                txtCommand[2] = (byte)QRCodeHigh;
                txtCommand[3] = (byte)QRCodeLevel;
                txtCommand[4] = (byte)(strQRCodeString.length % 256);
                txtCommand[5] = (byte)(strQRCodeString.length / 256);

                sendCommand(txtCommand);
                sendCommand(strQRCodeString);
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
    }


    /**
     * 判断是否为ASCII数字
     **/
    static boolean isnum(byte onebyte)
    {
        // Bytes of GBK multi-byte characters are negative in Java and so never pass as digits.
        return (onebyte >= '0' && onebyte <= '9');
    }
    static byte indexCode;
    /**
     * 把两个ASCII数字合成0～99的一个字节
     **/
    static byte seta2c(byte temp1, byte temp2)
    {
        // The first digit is the tens: '4','7' gives 47; callers check both digits with isnum, so
        // the result stays within 0 to 99.
        return (byte) (((temp1 - '0') * 10 + (temp2 - '0')));
    }

    /**
     * 进纸
     * @param n 进纸行数
     * @return sendCommand 的返回值
     * */
    public int NFCP_feedRow(int n)
    {
        // The count is cast to one byte, so 256 feeds 0 lines.
        byte[] command = new byte[3];
        command[0] = 0x1B;
        command[1] = 'd';
        command[2] = (byte) n;

        return sendCommand(command);
    }

}
