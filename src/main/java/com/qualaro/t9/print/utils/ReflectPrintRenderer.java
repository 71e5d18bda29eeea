/*
 * Renders one label layout whose field values come either from a string map or from a bean read by
 * reflection. Whichever of setDataMap or setBean ran last sets hasBean and so picks the source. In
 * bean mode a name X is read through a public getX method, and if that lookup or call throws,
 * through a public field named X. printViews sends each view to a LabelDrawListener and ends with
 * endLabel, while drawViews paints onto the inherited canvas and stores the bitmap in the layout.
 * getFieldValue defaults to empty text, getRawValue defaults to "0", and getAggregateValue
 * substitutes raw values into arithmetic.
 */
package com.qualaro.t9.print.utils;

import android.text.TextUtils;

import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.print.enums.ImageCodeType;
import com.qualaro.t9.print.model.BaseView;
import com.qualaro.t9.print.model.LabelView;
import com.qualaro.t9.print.model.LineView;
import com.qualaro.t9.print.model.PictureView;
import com.qualaro.t9.print.model.ViewManger;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ReflectPrintRenderer extends LabelRenderer {

    private HashMap<String, String> dataMap = null;
    private Serializable dataBean = null;
    /**
     * Chooses the data source; setBean sets it and setDataMap clears it.
     */
    private boolean hasBean = false;
    private LabelDrawListener viewPrinter;

    public ReflectPrintRenderer(ViewManger viewManager) {
        // 调用父类的构造函数，super()代表当前类的父类。
        super(viewManager);
    }

    public void setViewPrinter(LabelDrawListener viewPrinter) {
        this.viewPrinter = viewPrinter;
    }


    /**
     * Fetches the bytes for imageId from the map or from the bean. In bean mode, a null bean, or
     * failure of both the getter and the field lookup, returns null.
     */
    @Override
    protected byte[] loadImageBytes(String imageId) {
        Object objActionValue = null;
        if (!this.hasBean) {
            objActionValue = this.dataMap.get(imageId);
        } else {
            if (this.dataBean == null)
                return null;
            Class<?> dataClass = this.dataBean.getClass();
            try {
                // When the getter lookup or call throws, the catch retries with a public field of
                // the same name.
                try {
                    Method objMethod = dataClass.getMethod("get" + imageId);
                    if (objMethod != null)
                        objActionValue = objMethod.invoke(this.dataBean);
                    else {
                        Field objField = dataClass.getField(imageId);
                        if (objField != null) {
                            objActionValue = objField.get(this.dataBean);
                        }
                    }
                } catch (Exception e) {
                    Field objField = dataClass.getField(imageId);
                    if (objField != null) {
                        objActionValue = objField.get(this.dataBean);
                    }
                }
            } catch (Exception e2) {
                return null;
            }
        }
        if (objActionValue != null)
            return (byte[]) objActionValue;
        else
            return null;
    }

    /**
     * Needs both a canvas and a listener; otherwise it draws nothing and does not call endLabel.
     * Views are drawn at their stored coordinates, with no row offset.
     */
    public void printViews() {
        if (canvas == null) {
            return;
        }

        if (this.viewPrinter == null) {
            return;
        }

        for (int index = 0; index < views.size(); ++index) {
            BaseView view = views.get(index);
            switch (view.ViewType) {
                case Label:
                    LabelView label = (LabelView) view;
                    if (label.IsDBField == 1) {
                        fillLabelContent(label);
                    }
                    this.viewPrinter.drawText(label);
                    break;
                case Circle:
                    this.viewPrinter.drawLineStart((LineView) view);
                    break;
                case Line:
                    this.viewPrinter.drawLine((LineView) view);
                    break;
                case Rect:
                    this.viewPrinter.drawLineEnd((LineView) view);
                    break;
                case ImageView:
                    PictureView picture = (PictureView) view;
                    String oldContent = picture.Content;
                    ImageCodeType ict = picture.Type;
                    if (ict == ImageCodeType.BankCode) {// 条码
                        if (picture.CreateType == 0)
                            picture.Content = this.getFieldValue("Unit");
                        else
                            this.fillPictureContent(picture);
                        this.viewPrinter.drawBarCode(picture.Content, picture.StartX, picture.StartY, picture.Width,
                                picture.Height, picture.Angle.ordinal());
                    } else if (ict == ImageCodeType.QRCode) {// 二维码
                        this.fillPictureContent(picture);
                        this.viewPrinter.drawQrCode(picture.Content, picture.StartX, picture.StartY, picture.Width,
                                picture.Height);
                    } else if (ict == ImageCodeType.Image) {// 图片
                        // A picture whose Content contains SIGNPIC in any letter case gets its
                        // bytes from the Signpic entry, read through getSignpic in bean mode. The
                        // loaded ImageData stays on the view afterwards.
                        if (!TextUtils.isEmpty(picture.Content) && picture.Content.toUpperCase().contains("SIGNPIC")) {
                            picture.ImageData = this.loadImageBytes("Signpic");
                        }
                        // Replaces the inherited bitmap field with the decoded image.
                        bitmap = decodeScaledBitmap(picture.ImageData, picture.Width,
                                picture.Height);
                        this.viewPrinter.drawImage(bitmap, picture.StartX, picture.StartY, picture.Width, picture.Height,
                                picture.Angle.ordinal());
                    }
                    // Content is restored because the fill methods overwrite it from the data.
                    picture.Content = oldContent;
                    break;
            }
        }

        this.viewPrinter.endLabel();
    }

    /**
     * Paints every view onto the inherited canvas, then stores the bitmap in the layout so the
     * caller can take the rendered label from viewManager.
     */
    public void drawViews() {
        if (canvas == null) {
            return;
        }
        for (int index = 0; index < views.size(); ++index) {
            BaseView view = views.get(index);
            System.out.println(view.ID + view.ViewType.name());
            switch (view.ViewType) {
                case Label:
                    drawText((LabelView) view);
                    break;
                case Circle:
                    this.drawCircle((LineView) view);
                    break;
                case Line:
                    this.drawLine((LineView) view);
                    break;
                case Rect:
                    this.drawRect((LineView) view);
                    break;
                case ImageView:
                    this.drawPicture((PictureView) view);
                    break;
            }
        }
        viewManager.bitmap = bitmap;
        System.gc();
    }

    /**
     * Returns the bean as KuaiZhao only in bean mode; after setDataMap it returns null even if a
     * bean was set earlier.
     */
    public KuaiZhao getBean() {
        if (dataBean != null && hasBean) {
            return (KuaiZhao) dataBean;
        } else {
            return null;
        }
    }

    public void setBean(Serializable dataBean) {
        this.dataBean = dataBean;
        this.hasBean = true;
    }

    /**
     * Returns the value's toString or an empty string. Label_Index maps to printIndex only in bean
     * mode; in map mode it is just another key. Any reflection failure, including a null bean,
     * ends in the outer catch and returns an empty string.
     */
    @Override
    protected String getFieldValue(String value) {
        String result = "";
        Object objActionValue = null;
        if (!this.hasBean) {
            objActionValue = this.dataMap.get(value);
        } else {
            if (value.equals("Label_Index")) {
                return "" + printIndex;
            }
            try {
                try {
                    Method objMethod = dataBean.getClass().getMethod("get" + value);
                    if (objMethod == null) {
                        Field objField = dataBean.getClass().getField(value);
                        if (objField != null) {
                            objActionValue = objField.get(dataBean);
                        }
                    } else {
                        objActionValue = objMethod.invoke(dataBean);
                    }
                } catch (Exception e) {
                    Field objField = dataBean.getClass().getField(value);
                    if (objField != null) {
                        objActionValue = objField.get(dataBean);
                    }
                }
            } catch (Exception e2) {
                return result;
            }
        }
        if (objActionValue != null)
            result = objActionValue.toString();
        return result;
    }

    public void setDataMap(HashMap<String, String> dataMap) {
        this.dataMap = dataMap;
        this.hasBean = false;
    }

    /**
     * Supports no aggregate functions: each non-numeric operand is replaced by its raw value.
     * Example: "Price*Qty" with values 2.5 and 4 becomes "2.5*4", which is then evaluated; a
     * missing field contributes 0.
     */
    @Override
    protected String getAggregateValue(String content) {
        String[] tmp = content.split("(?<=[-+*/])|(?=[-+*/])");
        StringBuilder sb = new StringBuilder();
        for (String str : tmp) {
            if (str.matches("[-+*/]") || str.matches("[0-9]+(\\.[0-9]+)?")) {
                sb.append(str);
            } else {
                sb.append(getRawValue(str));
            }
        }
        String temp = sb.toString();
        if (temp.contains("+") || temp.contains("-") || temp.contains("*") || temp.contains("/")) {
            return evaluateExpression(temp);
        } else {
            return temp;
        }
    }


    /**
     * Label_Index is checked before the data source in both modes. A null bean, a missing or null
     * value, an empty string or any reflection failure all give "0", so arithmetic operands stay
     * numeric.
     */
    @Override
    protected String getRawValue(String value) {
        Object objActionValue = null;
        if (value.equals("Label_Index")) {
            return "" + printIndex;
        }
        if (!this.hasBean) {
            objActionValue = this.dataMap.get(value);
        } else {
            if (this.dataBean == null)
                return "0";
            try {
                Class<?> dataClass = this.dataBean.getClass();
                try {
                    Method objMethod = dataClass.getMethod("get" + value);
                    if (objMethod == null) {
                        Field objField = dataClass.getField(value);
                        if (objField != null) {
                            objActionValue = objField.get(this.dataBean);
                        }
                    } else {
                        objActionValue = objMethod.invoke(this.dataBean);
                    }
                } catch (Exception e) {
                    Field objField = dataClass.getField(value);
                    if (objField != null) {
                        objActionValue = objField.get(this.dataBean);
                    }
                }
            } catch (Exception e2) {
                return "0";
            }
        }
        String strRaw = "0";
        if (objActionValue == null) {
            strRaw = "0";
        } else {
            strRaw = objActionValue.toString();
        }
        if (TextUtils.isEmpty(strRaw)) {
            strRaw = "0";
        }

        return strRaw;
    }

}
