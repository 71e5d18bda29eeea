/*
 * Image element whose Type tells a plain image from a generated code; it keeps raw ImageData
 * bytes, size, orientation and Content text.
 */
package com.qualaro.t9.print.model;

import com.qualaro.t9.print.enums.ImageCodeType;
import com.qualaro.t9.print.enums.TextOrientation;

@SuppressWarnings("serial")
public class PictureView extends BaseView {
    private static final long serialVersionUID = 1L;
    public ImageCodeType Type = ImageCodeType.Image;
    public byte[] ImageData = null;
    public TextOrientation Angle = TextOrientation.正常;
    public int Width = 0;
    public int Height = 0;
    public int CreateType = 0;
    public String Content = "";

}
