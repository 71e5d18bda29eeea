/*
 * HorizontalScrollView subclass whose three constructors only call the matching parent
 * constructors, adding no behaviour of their own.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 用于横向ScrollView
 */
public class MyHScrollView extends HorizontalScrollView {

	public MyHScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public MyHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public MyHScrollView(Context context) {
		super(context);
	}

	
}
