/*
 * Bundles what one ViewPager page needs: a title view and text, a content view, and an optional
 * badge count. All state is held by plain accessors, and no view is created or inflated here.
 */
package com.qualaro.t9.model;

import android.view.View;

/**
 * ViewPager的模块化
 */
public class ViewPagerModle extends BaseModel {
    //标题栏
    private View titleView;
    //标题
    private String titleText;
    //是否含有角标
    private boolean isHasCorner = false;
    //角标的数值
    private int cornerNumber = 0;
    //内容View
    private View contentView;

    /**
     * Returns the View reference stored by setContentView, or null if none was set. The model
     * holds the reference and so keeps that view alive while the model lives.
     */
    public View getContentView() {
        return contentView;
    }

    public int getCornerNumber() {
        return cornerNumber;
    }

    public String getTitleText() {
        return titleText;
    }

    public View getTitleView() {
        return titleView;
    }

    public boolean isHasCorner() {
        return isHasCorner;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setCornerNumber(int cornerNumber) {
        this.cornerNumber = cornerNumber;
    }

    /**
     * The badge flag and cornerNumber are independent. Setting a count does not turn the flag on,
     * so code that shows the badge must set both.
     */
    public void setHasCorner(boolean isHasCorner) {

        this.isHasCorner = isHasCorner;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setTitleView(View titleView) {
        this.titleView = titleView;
    }

    @Override
    public String getfilterStr() {
        return "";
    }
}
