/*
 * Carries print settings as a plain holder: a type, a count, the mNeedTydCountType flag, firstNum
 * and the ReflectPrintRenderer that is passed in. Each method reads or writes one field.
 */
package com.qualaro.t9.model;

import com.qualaro.t9.print.utils.ReflectPrintRenderer;

public class NetPrintModel {
    private String type = "tyd";// 标签类型
    private int count;//打印个数
    private int mNeedTydCountType = 0;//是否需要 添加 标签个数 0 => 不需要 1=> 需要
    private int firstNum;

    private ReflectPrintRenderer drawUtils;

    public int getCount() {
        return count;
    }

    public ReflectPrintRenderer getDrawUtils() {
        return drawUtils;
    }

    public int getFirstNum() {
        return firstNum;
    }

    public String getType() {
        return type;
    }

    public int getmNeedTydCountType() {
        return mNeedTydCountType;
    }

    /**
     * As the only constructor, it always replaces the "tyd" initialiser with the type argument,
     * even null. count and firstNum are both int, so swapping them still compiles.
     */
    public NetPrintModel(String type, int mNeedTydCountType, ReflectPrintRenderer drawUtils, int count, int firstNum) {
        this.type = type;
        this.mNeedTydCountType = mNeedTydCountType;
        this.drawUtils = drawUtils;
        this.count = count;
        this.firstNum = firstNum;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDrawUtils(ReflectPrintRenderer drawUtils) {
        this.drawUtils = drawUtils;
    }

    public void setFirstNum(int firstNum) {
        this.firstNum = firstNum;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setmNeedTydCountType(int mNeedTydCountType) {
        this.mNeedTydCountType = mNeedTydCountType;
    }
}
