/*
 * Shows a list of pictures passed in the Intent as full-screen pages, with a row of dots marking
 * the current one; tapping a picture closes the screen. onCreate reads imglist and index, InitUI
 * finds the pager and dot row, and DataToUI builds one dot per picture and attaches the adapter.
 * Every page change goes through currentIndex and message 1 to the handler, which moves the pager
 * and recolours the dots.
 */
package com.qualaro.t9.wttx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.picture;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.widget.NoScrollViewPager;
import com.qualaro.t9.widget.PhotoView;

import java.util.ArrayList;

//以viewpage的方式显示图片轮播：
public class wtImageListActivity extends BaseActivity {
    private NoScrollViewPager viewPager;
    private LinearLayout dotLayout;
    private ArrayList<ImageView> dotViews;
    /**
     * Replaced in onCreate by the imglist extra and must be non-null by the time DataToUI runs,
     * since DataToUI and getCount both call pictures.size().
     */
    private ArrayList<picture> pictures = new ArrayList<>();
    /**
     * Holds the selected page, starting from the index extra; the handler reads it to choose which
     * dot turns black.
     */
    private int currentIndex = 0;

    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without a parent and then added with MATCH_PARENT, so it fills
            // the pager in both directions.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_image_item, null);
            picture p = pictures.get(position);
            PhotoView iv = (PhotoView) view.findViewById(R.id.iv);
            TextView txtGBInfo = (TextView) view.findViewById(R.id.labInfo);
            TextView txtPicDate = (TextView) view.findViewById(R.id.labDate);
            TextView txtShuoMing = (TextView) view.findViewById(R.id.labContent);

            txtGBInfo.setText(String.format("上传人：%s   上传网点%s", p.getMan(), p.getGbsite()));
            txtPicDate.setText("上传时间：" + p.getPicdate());
            txtShuoMing.setText("说明：" + p.getShuoming());

            // Glide shows the camera icon in the image's place while pic1 loads.
            Glide.with(wtImageListActivity.this).load(p.getPic1()).apply(RequestOptions.placeholderOf(R.mipmap.icon_camera_72)).into(iv);

            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A tap on the picture itself finishes the activity and returns to the caller.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    wtImageListActivity.this.finish();
                }
            });
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so a page matches its key
            // only by identity, and destroyItem can remove that key directly as a view.
            return arg0 == arg1;
        }

    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // The position is stored before the message is sent because the handler reads
            // currentIndex when it runs, not when the message was posted.
            currentIndex = position;
            handler.sendEmptyMessage(1);

        }

    }

    /**
     * Created during construction without a Looper argument, so it runs on the thread that built
     * the activity; only what == 1 does anything, and every message is reported as handled.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                viewPager.setCurrentItem(currentIndex);
                // Only the dot at currentIndex turns black and the rest turn white; an index at or
                // past the number of dots leaves all of them white.
                for (int i = 0; i < dotViews.size(); i++) {
                    if (i == currentIndex) {
                        dotViews.get(i).setImageResource(R.mipmap.guide_dot_black);
                    } else {
                        dotViews.get(i).setImageResource(R.mipmap.guide_dot_white);
                    }
                }
            }
            return true;
        }
    });

    @Override
    public void DataToUI() {
        dotViews = new ArrayList<ImageView>();
        dotLayout.removeAllViews();
        // The dot margin is 4 density-scaled pixels truncated to int and set on both sides; at a
        // density of 2.0 each dot gets 8 px left and right, so neighbours sit 16 px apart.
        int minute = (int) (4 * AppSettings.screenDensity);
        for (int i = 0; i < pictures.size(); i++) {
            ImageView dot = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = minute;
            params.leftMargin = minute;
            dot.setImageResource(R.mipmap.guide_dot_white);
            dotLayout.addView(dot, params);
            dotViews.add(dot);
        }
        // The adapter and listener are attached after the dots exist, because the handler indexes
        // dotViews as soon as a page is selected.
        viewPager.setAdapter(new ImagePagerAdapter());
        // set onPageChangeListener
        viewPager.addOnPageChangeListener(new PageChangeListener());
        // Move to the start index and mark its dot, including when the start index is 0.
        if (currentIndex >= 0) {
            viewPager.setCurrentItem(currentIndex);
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void InitUI() {
        // get reference of the ViewPager and dotlinearlayout
        viewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        dotLayout = (LinearLayout) findViewById(R.id.llbottom);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The window flags and requestWindowFeature come before super.onCreate and setContentView,
        // since Android needs window features requested before content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);
        getSupportActionBar().hide();
        Intent intent = getIntent();
        currentIndex = intent.getIntExtra("index", 0);// 当前选中位置
        // pictures must hold the list before InitUI and DataToUI run, because both the dot count
        // and the adapter come from it.
        pictures = (ArrayList<picture>) intent.getSerializableExtra("imglist");// 图片列表

        InitUI();
        DataToUI();
    }


}
