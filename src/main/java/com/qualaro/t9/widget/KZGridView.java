/*
 * Relays clicks and completed taps on its child views to one KZAutoFieldClickListener, passing the
 * KZAutoField stored as each view's tag.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TableLayout;

import com.qualaro.t9.base.KZAutoFieldClickListener;
import com.qualaro.t9.model.KZAutoField;

import java.util.ArrayList;

/**
 * 功能描述: 自定义gridview
 */
public class KZGridView extends TableLayout implements View.OnClickListener, View.OnTouchListener {
    private ArrayList<View> editViews;//可以输入的editview
    private ArrayList<View> noShowEditViews;//可以隐藏展示的数据
    private View pressedView;

    private KZAutoFieldClickListener clickListener;

    public KZGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArrayList<View> getEditView() {
        return editViews;
    }
    public ArrayList<View> getNoShowEditView() {
        return noShowEditViews;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null)
            clickListener.onFieldClick((KZAutoField) v.getTag(), v);
    }

    /**
     * 按钮点击
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // A tap is an ACTION_DOWN followed by an ACTION_UP on the same view. Only that ACTION_UP
        // is consumed, so other events keep their default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedView = v;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (pressedView != null && pressedView == v) {
                if (clickListener != null)
                    clickListener.onFieldClick((KZAutoField) v.getTag(), v);
                return true;
            }
        }
        return false;
    }


    /**
     * This overloads View.setOnClickListener rather than overriding it, because the parameter type
     * differs.
     */
    public void setOnClickListener(KZAutoFieldClickListener listener) {
        this.clickListener = listener;
    }



}
