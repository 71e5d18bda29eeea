/*
 * Full-screen popup guide that steps through seven images loaded with Glide. num indexes the
 * current image: "next" advances it and relabels the button with the step count, and a tap on the
 * last image dismisses the popup. "Skip" dismisses at once. The overridden dismiss notifies
 * DismissCallBack on every dismissal path.
 */
package com.example.zckp.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.zckp.R;

public class ManYunBaoZhiYinDialog extends PopupWindow {
    private View mMenuView;
    private TextView tvNext,tvTiaoGuo;
    private ImageView iv;
    /**
     * Index into imageUrls, from 0 to 6.
     */
    private int num=0;
    private String[] imageUrls = new String[]{
            "https://appfile.guide.example/img/01@3x.png",
            "https://appfile.guide.example/img/02@3x.png",
            "https://appfile.guide.example/img/03@3x.png",
            "https://appfile.guide.example/img/04@3x.png",
            "https://appfile.guide.example/img/05@3x.png",
            "https://appfile.guide.example/img/06@3x.png",
            "https://appfile.guide.example/img/07@3x.png"
    };
    private DismissCallBack dismissCallBack;
    public ManYunBaoZhiYinDialog(Context context){
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_manyunbao_zhiyin_dialog, null);
        setContentView(mMenuView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        // Semi-transparent black background that dims the screen behind the guide.
        ColorDrawable dw = new ColorDrawable(0x80000000);
        setBackgroundDrawable(dw);
        // Consumes every touch on the root view that no child handles, so taps cannot reach the
        // screen behind the popup.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        tvNext = mMenuView.findViewById(R.id.tvNext);
        tvTiaoGuo = mMenuView.findViewById(R.id.tvTiaoGuo);
        iv = mMenuView.findViewById(R.id.iv);
        Glide.with(context).load(imageUrls[num]).into(iv);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Labels hard-code 7 steps, matching the array length. For example, num 4 becomes
                // 5 and shows "下一步(6/7)", and num 5 becomes 6 and shows "完成指引(7/7)". Tapping again
                // at num 6 dismisses.
                if (num<imageUrls.length-1){
                    ++num;
                    Glide.with(context).load(imageUrls[num]).into(iv);
                    if (num<6){
                        tvNext.setText("下一步("+(num+1)+"/7)");
                    }else {
                        tvNext.setText("完成指引("+(num+1)+"/7)");
                    }
                }else {
                    dismiss();
                }

            }
        });
        tvTiaoGuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // The callback runs after the popup closes, whether it was closed by skip, by finishing,
        // or by any other dismiss call.
        super.dismiss();
        if (dismissCallBack!=null){
            dismissCallBack.callback();
        }
    }

    public interface DismissCallBack{
        void callback();
    }

    public DismissCallBack getDismissCallBack() {
        return dismissCallBack;
    }

    public void setDismissCallBack(DismissCallBack dismissCallBack) {
        this.dismissCallBack = dismissCallBack;
    }

    private void initView() {

    }
}
