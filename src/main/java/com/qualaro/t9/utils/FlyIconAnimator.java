/*
 * Plays a one-shot effect that moves a temporary icon from a source view toward a target point
 * inside a given container, then removes it. The start and end points come from window
 * coordinates, with y shifted by the container's window offset. The icon is added to the
 * container, placed at the start, and moved by a ValueAnimator whose evaluator is given a control
 * point. Any exception during setup is swallowed.
 */
package com.qualaro.t9.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.qualaro.t9.R;

public class FlyIconAnimator {

    public static void flyToTarget(Context context, View sourceView, int[] targetLoc, ViewGroup viewGroup, int drawableId) {
        try {
            final ViewGroup parent = viewGroup;
            //1.获取起始坐标
            final int[] loc = new int[2];
            final int[] parentLoc = new int[2];
            sourceView.getLocationInWindow(loc);
            parent.getLocationInWindow(parentLoc);


            final PointF startP = new PointF();
            final PointF endP = new PointF();
            final PointF controlP = new PointF();
            // Only y is made relative to the container; both x values stay in window coordinates.
            // The control point sits at the target's x and the source's y.
            startP.x = loc[0];
            startP.y = loc[1] - parentLoc[1];
            endP.x = targetLoc[0];
            endP.y = targetLoc[1] - parentLoc[1];
            controlP.x = endP.x;
            controlP.y = startP.y;


            //2.创建生成飞行Icon
            final ImageView flyIcon = new ImageView(context);
            // The icon is added before it is sized because getLayoutParams() is null until addView
            // assigns default layout parameters.
            parent.addView(flyIcon);
            flyIcon.setImageResource(drawableId);
            flyIcon.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.fab_margin);
            flyIcon.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.fab_margin);
            flyIcon.setVisibility(View.VISIBLE);

            //3.使flyIcon的左上角与起始View的左上角重合
            flyIcon.setX(startP.x);
            flyIcon.setY(startP.y);

            //4.创建为flyIcon设置动画
            ValueAnimator anim = ValueAnimator.ofObject(new BezierPointEvaluator(controlP), startP, endP);
            anim.setDuration(600);
            anim.setInterpolator(new LinearInterpolator());

            //5.监听动画更新，移动flyIcon
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    PointF pointF = (PointF)animation.getAnimatedValue();
                    // Each frame puts the icon 30 pixels right of the evaluated point, while the
                    // start position set above has no such offset.
                    flyIcon.setX(pointF.x + 30);
                    flyIcon.setY(pointF.y);
                }
            });

            //6.监听动画完成动作
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    //7.动画完成后移除代表飞行的Icon
                    parent.removeView(flyIcon);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            anim.start();
            long currentTime = System.currentTimeMillis();
        } catch (Exception exception) {
        }
    }


}
