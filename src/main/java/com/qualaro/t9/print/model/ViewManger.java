/*
 * Holds one printable page: paper settings, size, colours and the ordered list of BaseView
 * elements, plus a rendered Bitmap. CutBankCodeSize removes the vertical space of one marked code
 * image by shifting the other non-image elements below it upward and shrinking Height. The bitmap
 * helpers all go through the Matrix-based RotateBitmap and replace bitmap, so bitmap must be set
 * before any of them is called.
 */
package com.qualaro.t9.print.model;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.qualaro.t9.print.enums.ElementType2;
import com.qualaro.t9.print.enums.ImageCodeType;
import com.qualaro.t9.print.enums.PaperType;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class ViewManger implements Serializable {
    private static final long serialVersionUID = 1L;
    public String GUID = "";
    public String Name = "";
    public String Companyid = "";
    public int Height;
    public int Width;
    public PaperType Paper = PaperType.普通纸张;
    public String Printer = "";
    public int Enable = 1;
    public int MarkLabelSize = 0;
    public String AccTotal = "";
    public int ID ;
    public int Direction = 0;
    public int BackGroundColor = 0x00000000;
    public ArrayList<BaseView> mView = new ArrayList<>();
    public Bitmap bitmap;

    /**
     * Finds the first QR or bank-code image whose Content contains UNIT_DS in any case, then moves
     * each non-image element starting below it up by that image's height. For a code at StartY 200
     * and Height 80, a label spanning 300 to 340 moves to 220 to 260, and a page Height of 1000
     * becomes 920.
     */
    public boolean CutBankCodeSize()
    {
        int barcodeHeitht = 0;
        int startY = -100;

        for(BaseView base : mView)
        {
            if (base.ViewType == ElementType2.ImageView)
            {
                // An element typed ImageView must really be a PictureView, or this cast throws
                // ClassCastException.
                PictureView image = (PictureView)base;

                if (!TextUtils.isEmpty(image.Content))
                {
                    if (image.Type == ImageCodeType.QRCode || image.Type == ImageCodeType.BankCode)
                    {
                        if (image.Content.toUpperCase().contains("UNIT_DS"))
                        {
                            barcodeHeitht = image.Height;
                            startY=image.StartY;
                            break;
                        }
                    }
                }

            }
        }
        // The initial -100 marks no match; a match at StartY 0 is also treated as none, since the
        // test is strictly positive, and false is returned with nothing moved.
        if (startY > 0)
        {
            for (BaseView base : mView)
            {
                if (base.ViewType != ElementType2.ImageView)
                {
                    if (base.StartY > startY)
                    {
                        base.StartY = base.StartY - barcodeHeitht;
                        base.StopY = base.StopY - barcodeHeitht;

                    }
                }
            }
            this.Height=this.Height - barcodeHeitht;

            return true;
        }
        return false;
    }

    /**
     * Landscape sizes turn a quarter turn. A 580-wide page is left as is, and any other size is
     * rebuilt at angle 0 and scale 1, which still creates a new bitmap.
     */
    public boolean RotateBitmap()
    {
        int angle = 0;
        if (this.Width > this.Height)
        {
            angle = 90;
        }
        else if (this.Width == 580)  // 固定宽度
        {
            return true;
        }

        return RotateBitmap(angle, 1);
    }

    /**
     * Scales the bitmap so its shorter side becomes MaxWidth, so 400x600 with MaxWidth 580 gives a
     * scale of 1.45. Only an exact float scale of 1 skips the rebuild.
     */
    public boolean ZoomBitmap(float MaxWidth)
    {


        int bWidth=0;
        if(bitmap.getWidth() >bitmap.getHeight()){
            bWidth=bitmap.getHeight();
        }else{
            bWidth=bitmap.getWidth();
        }

        float scale =MaxWidth / bWidth;
        if (scale == 1) return true;

        return RotateBitmap(0, scale);
    }

    /**
     * Rotation about the origin is applied before scaling; createBitmap with filtering then
     * resamples and replaces bitmap, so a 90 degree turn swaps its width and height.
     */
    public boolean RotateBitmap(int angle, float scale)
    {
        Matrix m = new Matrix();

        m.postRotate(angle); 	//旋转角度
        m.postScale(scale, scale);	//长和宽放大缩小的比例

        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);

        return true;
    }

    /**
     * Returns Name, which is empty by default.
     */
    public String toString(){
        return Name;
    }

}
