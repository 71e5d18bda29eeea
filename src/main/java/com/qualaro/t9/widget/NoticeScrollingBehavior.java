/*
 * A CoordinatorLayout behavior that drives a child view from the position or size of the view
 * whose id is dependentId. On the first dependency change it records both views' start state.
 * Every later change or layout pass turns the dependency's progress along the chosen axis into a
 * 0–1 fraction and applies it to the child. With no animation resource, that fraction blends
 * translation, scale, alpha, background colour and rotations toward their XML targets. With one,
 * the behavior samples that animation at the matching time and pins the result on the child.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.qualaro.t9.R;

public class NoticeScrollingBehavior extends CoordinatorLayout.Behavior {

    /**
     * 关联的View ID
     */
    private int dependentId = 0;
    /**
     * 基于View的哪个属性进行变化：0-高度，1-宽度，2-X，3-Y
     */
    private int mode = 3;

    // Initial State

    private int startX;
    private int startY;
    private int startWidth;
    private int startHeight;

    /**
     * The child's position, size, alpha and rotations at capture time. Translation targets are
     * measured from childStartX/Y, and scale targets from childWidth/Height.
     */
    private int childStartX;
    private int childStartY;
    private int childWidth;
    private int childHeight;
    private float startAlpha;
    private float startRotationX;
    private float startRotationY;
    /**
     * Set only when the child's background is a ColorDrawable; it stays 0 otherwise, and 0 turns
     * the colour blend off.
     */
    private int backgroundColor;

    // Target State
    private int endX;
    /**
     * Dependency values at which progress reaches 1. MAX_VALUE means the value is unset, except
     * that endY falls back to an AppBarLayout's total scroll range.
     */
    private int endY;
    private int endWidth;
    private int endHeight;

    /**
     * Absolute child positions in pixels, not offsets; applyProgress subtracts the child's start
     * position from them.
     */
    private int translationXTarget;
    private int translationYTarget;

    /**
     * Target width and height in pixels, read as dimensions; the scale factors are derived from
     * them.
     */
    private int scaleXTarget;
    private int scaleYTarget;

    private int colorTarget;

    /**
     * Float targets use Float.MAX_VALUE as the unset marker, while the int targets use
     * Integer.MAX_VALUE.
     */
    private float alphaTarget;
    private float rotationXTarget;
    private float rotationYTarget;

    /**
     * 动画
     */
    private int animationResId = 0;
    /**
     * Loaded and initialised at capture time when animationResId is non-zero. While it is set, it
     * replaces every per-property target.
     */
    private Animation animation;

    /**
     * 是否进行过初始化
     */
    private boolean initialized;

    public NoticeScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获取属性
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NoticeScrollingBehavior);
        // Any target left unset keeps MAX_VALUE, which later code reads as "not animated".
        dependentId = array.getResourceId(R.styleable.NoticeScrollingBehavior_noticeScrollingBehavior_01_dependentId, dependentId);
        mode = array.getInt(R.styleable.NoticeScrollingBehavior_noticeScrollingBehavior_06_mode, mode);
        endX = array.getDimensionPixelOffset(R.styleable.NoticeScrollingBehavior_noticeScrollingBehavior_04_endX, Integer.MAX_VALUE);
        endY = array.getDimensionPixelOffset(R.styleable.NoticeScrollingBehavior_noticeScrollingBehavior_05_endY, Integer.MAX_VALUE);
        endWidth = array.getDimensionPixelOffset(R.styleable.NoticeScrollingBehavior_noticeScrollingBehavior_03_endWidth, Integer.MAX_VALUE);
        endHeight = array.getDimensionPixelOffset(R.styleable.NoticeScrollingBehavior_noticeScrollingBehavior_02_endHeight, Integer.MAX_VALUE);
        translationXTarget = array.getDimensionPixelOffset(R.styleable.NoticeScrollingBehavior_noticeScrollingBehavior_13_translationXTarget, Integer.MAX_VALUE);
        translationYTarget = array.getDimensionPixelOffset(R.styleable.NoticeScrollingBehavior_noticeScrollingBehavior_14_translationYTarget, Integer.MAX_VALUE);
        scaleXTarget = array.getDimensionPixelOffset(R.styleable.NoticeScrollingBehavior_noticeScrollingBehavior_12_scaleXTarget, Integer.MAX_VALUE);
        scaleYTarget = array.getDimensionPixelOffset(R.styleable.NoticeScrollingBehavior_noticeScrollingBehavior_09_scaleYTarget, Integer.MAX_VALUE);
        colorTarget = array.getColor(R.styleable.NoticeScrollingBehavior_noticeScrollingBehavior_08_colorTarget, Integer.MAX_VALUE);
        alphaTarget = array.getFloat(R.styleable.NoticeScrollingBehavior_noticeScrollingBehavior_07_alphaTarget, Float.MAX_VALUE);
        rotationXTarget = array.getFloat(R.styleable.NoticeScrollingBehavior_noticeScrollingBehavior_10_rotationXTarget, Float.MAX_VALUE);
        rotationYTarget = array.getFloat(R.styleable.NoticeScrollingBehavior_noticeScrollingBehavior_11_rotationYTarget, Float.MAX_VALUE);
        animationResId = array.getResourceId(R.styleable.NoticeScrollingBehavior_noticeScrollingBehavior_00_animationResId, animationResId);
        array.recycle();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // The dependency is matched by its id alone.
        return dependency.getId() == dependentId;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // 捕获状态
        if(!initialized) {
            // Captured once, from the first change the CoordinatorLayout reports, so the views'
            // state at that moment becomes the 0% point.
            captureInitialState(parent, child, dependency);
        }

        updateFromDependency(child, dependency);
        // Returns false because only transform properties and animations change; the child's
        // layout bounds stay as they are.
        return false;
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child,
                                       int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec,
                                       int heightUsed) {
        boolean isHandle = super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed,
                parentHeightMeasureSpec, heightUsed);
        return isHandle;
    }

    /**
     * After capture, each layout pass recomputes the transform from the first view in
     * parent.getDependencies(child).
     */
    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        boolean isHandle = super.onLayoutChild(parent, child, layoutDirection);
        if(initialized) {
            // get(0) needs at least one dependency. This holds once initialized is true, because
            // capture runs only from a dependency change.
            View dependency = parent.getDependencies(child).get(0);
            updateFromDependency(child, dependency);
        }
        return isHandle;
    }

    public void updateFromDependency(View child, View dependency) {
        // percent stays 0 when the target is unset or the mode is unknown, which leaves the child
        // in its start state.
        float target = 0;
        float initial = 0;
        float current;
        float percent = 0;

        switch(mode) {
            case 3: // Y
                initial = startY;
                current = dependency.getY();
                target = endY;
                break;
            case 2: // X
                initial = startX;
                current = dependency.getX();
                target = endX;
                break;
            case 1: // 宽度
                initial = startWidth;
                current = dependency.getWidth();
                target = endWidth;
                break;
            case 0: // 高度
                initial = startHeight;
                current = dependency.getHeight();
                target = endHeight;
                break;
            default:
                current = 0;
                target = Integer.MAX_VALUE;
                break;
        }
        if(target != Integer.MAX_VALUE) {
            // Example: mode 3, startY 0 and endY 300 with the dependency at Y -150 give |-150 - 0|
            // / |300 - 0| = 0.5. The absolute values make movement in either direction count.
            percent = Math.abs(current - initial) / Math.abs(target - initial);
        }
        // Only the upper bound needs clamping, because the absolute values already keep percent at
        // 0 or above.
        percent = percent > 1 ? 1 : percent;
        applyProgress(child, percent);
    }

    public void applyProgress(View child, float progress) {

        if (animation == null) {
            // An unset translation target gives 0 rather than a value computed from MAX_VALUE.
            float translationX = translationXTarget == Integer.MAX_VALUE ? 0 :
                    (translationXTarget - childStartX) * progress;
            float translationY = translationYTarget == Integer.MAX_VALUE ? 0 :
                    (translationYTarget - childStartY) * progress;

            // Example: childWidth 200, scaleXTarget 100 and progress 0.5 give a current width of
            // 150 and a scaleX of 0.75. If only one axis has a target, the other keeps its start
            // size and a scale of 1.
            if (scaleXTarget != Integer.MAX_VALUE || scaleYTarget != Integer.MAX_VALUE) {
                int targetWidth = scaleXTarget == Integer.MAX_VALUE ? childWidth : scaleXTarget;
                int targetHeight = scaleYTarget == Integer.MAX_VALUE ? childHeight : scaleYTarget;
                float scaleX = scaleRatio(childWidth, targetWidth, progress);
                float scaleY = scaleRatio(childHeight, targetHeight, progress);

                child.setScaleX(scaleX);
                child.setScaleY(scaleY);

                float currentWidth = lerp(childWidth, targetWidth, progress);
                float currentHeight = lerp(childHeight, targetHeight, progress);

                //使缩放点为view的中心
                translationX -= (childWidth - currentWidth) / 2.0f;
                translationY -= (childHeight - currentHeight) / 2.0f;
            }
            child.setTranslationX(translationX);
            child.setTranslationY(translationY);
            if (alphaTarget != Float.MAX_VALUE) {
                child.setAlpha(lerp(startAlpha, alphaTarget, progress));
            }

            if (colorTarget != Integer.MAX_VALUE) {
                // The colour blends only when a ColorDrawable start colour was captured; a start
                // colour of 0 skips it.
                if(backgroundColor != 0) {
                    child.setBackgroundColor(lerpColor(backgroundColor, colorTarget, progress));
                }
            }

            if(rotationXTarget != Float.MAX_VALUE) {
                child.setRotationX(lerp(startRotationX, rotationXTarget, progress));
            }
            if(rotationYTarget != Float.MAX_VALUE) {
                child.setRotationY(lerp(startRotationY, rotationYTarget, progress));
            }
        } else {
            // In animation mode, the loaded animation starts at time 0 and is capped at 100 ms, so
            // progress times 100 picks the sample time; for example, 0.37 samples it at 37 ms.
            animation.setStartTime(0);
            animation.restrictDuration(100);
            Transformation transformation = new Transformation();
            animation.getTransformation((long) (progress * 100), transformation);
            // The sampled frame is wrapped in a zero-length animation that fills after, so it
            // stays on the child until the next update replaces it.
            child.startAnimation(new TransformationAnimation(transformation));
        }
        // Triggers a new layout pass, where onLayoutChild recomputes progress from the dependency.
        child.requestLayout();
    }

    private void captureInitialState(CoordinatorLayout parent, View child, View dependency) {
        // 关联View
        startX = (int) dependency.getX();
        startY = (int) dependency.getY();
        startWidth = dependency.getWidth();
        startHeight = dependency.getHeight();

        // 本View
        childStartX = (int) child.getX();
        childStartY = (int) child.getY();
        childWidth = child.getWidth();
        childHeight = child.getHeight();
        startAlpha = child.getAlpha();
        startRotationX = child.getRotationX();
        startRotationY = child.getRotationY();

        // With no endY given, progress for an AppBarLayout dependency reaches 1 once the bar has
        // scrolled by its full scroll range.
        if(endY == Integer.MAX_VALUE && dependency instanceof AppBarLayout) {
            AppBarLayout appBarLayout = (AppBarLayout) dependency;
            endY = appBarLayout.getTotalScrollRange();
        }

        if(child.getBackground() instanceof ColorDrawable) {
            backgroundColor = ((ColorDrawable)child.getBackground()).getColor();
        }

        if(animationResId != 0) {
            animation = AnimationUtils.loadAnimation(child.getContext(), animationResId);
            // Sized against the child and parent as they are at capture time; later size changes
            // do not re-initialise the animation.
            animation.initialize(child.getWidth(), child.getHeight(),
                    parent.getWidth(), parent.getHeight());
        }

        // Above KitKat, when the parent fits system windows, the Y translation target is moved
        // down by the status bar height.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && parent.getFitsSystemWindows() &&
                translationYTarget != Integer.MAX_VALUE) {
            translationYTarget += getStatusBarHeight(parent.getContext());
        }
        // Set last, so every start value is in place before onLayoutChild begins using them.
        initialized = true;
    }

    private static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // Looks up the platform's status_bar_height dimension by name; if the resource is missing,
        // 0 is returned.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 线性插值
     * @param start 起始值
     * @param end 终点值
     * @param process  进度 （0-1）
     * @return
     */
    public static float lerp(float start, float end, float process) {
        // Example: lerp(10, 30, 0.25) = 15. Progress outside 0–1 extrapolates beyond the two ends.
        return start + (end - start) * process;
    }

    /**
     * 颜色插值
     * @param start
     * @param end
     * @param process
     * @return
     */
    public static int lerpColor(int start ,int end, float process) {
        // Each ARGB channel is split out and interpolated on its own, then shifted back into
        // place. For example, a red channel going from 0 to 200 at progress 0.5 gives 100.
        int startA = (start >> 24) & 0xff;
        int startR = (start >> 16) & 0xff;
        int startG = (start >> 8) & 0xff;
        int startB = start & 0xff;

        int endA = (end >> 24) & 0xff;
        int endR = (end >> 16) & 0xff;
        int endG = (end >> 8) & 0xff;
        int endB = end & 0xff;

        return  (startA + (int)(process * (endA - startA))<<24) |
                (startR + (int)(process * (endR - startR))<<16) |
                (startG + (int)(process * (endG - startG))<<8)  |
                (startB + (int)(process * (endB - startB)));
    }

    /**
     * 缩放值
     * @param start 初始值
     * @param end  目标值
     * @param scale 缩放系数
     * @return 现在的缩放值
     */
    public static float scaleRatio(float start ,float end, float scale) {
        // The interpolated size is returned as a multiple of the start size; for example,
        // lerp(100, 300, 0.5) / 100 = 2.
        return lerp(start, end, scale) / start;
    }

    /**
     * A zero-duration animation that keeps reapplying one fixed Transformation; fillAfter keeps
     * that transformation on the view after the animation ends.
     */
    private static class TransformationAnimation extends Animation {
        private Transformation transformation;

        public TransformationAnimation(Transformation transformation) {
            this.transformation = transformation;
            setDuration(0);
            setFillAfter(true);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Composes the stored sample onto the transformation for the current frame.
            t.compose(transformation);
            super.applyTransformation(interpolatedTime, t);
        }
    }
}
