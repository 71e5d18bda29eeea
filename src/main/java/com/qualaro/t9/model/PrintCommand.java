/*
 * Describes one print job through public fields that callers may read directly or through the
 * matching accessors. The constructor fixes TableName to "PrintCommand", and toString returns only
 * Message.
 */
package com.qualaro.t9.model;

public class PrintCommand extends BaseModel {
    public int Type = 0;//打印的类型，会决定模板
    public int Count = 1;//打印数量
    public int FirstNum = 1;//起始份数
    public String Message = "";
    public String Template = "";
    /**
     * kz has no accessor and stays null until it is assigned directly.
     */
    public KuaiZhao kz;
    /**
     * current starts at 0 and changes only through setCurrent or by direct assignment, since the
     * field is public.
     */
    public int current = 0;
    public int State = 0;//0=未打印，1=已打印，不打印了

    public PrintCommand() {
        TableName = "PrintCommand";
    }

    public int getCount() {
        return Count;
    }

    public int getCurrent() {
        return current;
    }

    public int getFirstNum() {
        return FirstNum;
    }

    public String getMessage() {
        return Message;
    }

    public int getState() {
        return State;
    }

    public int getType() {
        return Type;
    }

    public void setCount(int i) {
        Count = i;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setFirstNum(int i) {
        FirstNum = i;
    }

    public void setMessage(String s) {
        Message = s;
    }

    public void setState(int i) {
        State = i;
    }

    public void setType(int i) {
        Type = i;
    }

    @Override
    public String toString() {
        return Message;
    }

    @Override
    public String getfilterStr() {
        return "";
    }
}
