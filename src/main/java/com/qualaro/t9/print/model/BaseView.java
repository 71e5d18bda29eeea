/*
 * Serializable base for every print element, holding its bounding box as start and stop
 * coordinates, with ID and ViewIndex defaulting to -1, a GUID, a colour and an element type.
 */
package com.qualaro.t9.print.model;

import com.qualaro.t9.print.enums.ElementType2;

import java.io.Serializable;

public class BaseView implements Serializable {
    private static final long serialVersionUID = 1L;

    public  int StartX;

    public  int StartY;

    public  int StopX;

    public  int StopY;

    public int ID = -1;

    public String GUID = "";

    public int ViewIndex = -1;

    public int Color = -16777216;

    public ElementType2 ViewType = ElementType2.None;
    public String MangerGUID = "";

}
