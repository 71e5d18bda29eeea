/*
 * Full-screen pager over the list of ImageInfo passed in the "imglist" extra, opening at the
 * "index" extra. Each page is a PhotoView that Glide loads from a fixed base address plus the
 * item's image path, and tapping a page closes the activity. A row of dots under the pager marks
 * the current page. Each page change stores the new index in currentIndex and sends message 1 to
 * the handler, which moves the pager there and repaints every dot.
 */
package com.qualaro.t9.wttx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.widget.NoScrollViewPager;
import com.qualaro.t9.widget.PhotoView;
import com.qualaro.t9.wttx.model.ImageInfo;

import java.util.ArrayList;

public class ImageListActivity extends BaseActivity {
    private NoScrollViewPager pager;
    private LinearLayout dotLayout;
    private ArrayList<ImageView> dots;
    private ArrayList<ImageInfo> images = new ArrayList<>();
    private int currentIndex = 0;

    /**
     * Message 1 is the only one acted on, and every message is reported handled by returning true.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                pager.setCurrentItem(currentIndex);
                for (int i = 0; i < dots.size(); i++) {
                    if (i == currentIndex) {
                        dots.get(i).setImageResource(R.mipmap.guide_dot_black);
                    } else {
                        dots.get(i).setImageResource(R.mipmap.guide_dot_white);
                    }
                }
            }
            return true;
        }
    });

    @Override
    public void DataToUI() {
        dots = new ArrayList<ImageView>();
        dotLayout.removeAllViews();

        // Dot spacing is 4 dp converted with the stored screen density; for example, density 2.0
        // gives 8 px on each side.
        int padding = (int) (4 * AppSettings.screenDensity);
        for (int i = 0; i < images.size(); i++) {
            ImageView dot = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = padding;
            lp.leftMargin = padding;
            dot.setImageResource(R.mipmap.guide_dot_white);
            dotLayout.addView(dot, lp);
            dots.add(dot);
        }

        // Each call sets a new adapter and adds one more page listener.
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new PageChangeListener());

        // Jumps to the start index and highlights its dot, including index 0.
        if (currentIndex >= 0) {
            pager.setCurrentItem(currentIndex);
            handler.sendEmptyMessage(1);
        }
    }

    public void InitUI() {

        pager = (NoScrollViewPager) findViewById(R.id.view_pager);
        dotLayout = (LinearLayout) findViewById(R.id.llbottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags and the no-title request come before super.onCreate and setContentView,
        // because Android accepts window features only before the content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_list);
        getSupportActionBar().hide();
        Intent intent = getIntent();
        currentIndex = intent.getIntExtra("index", 0);
        // The extra must be an ArrayList of ImageInfo, since the adapter and the dot loop read it
        // directly.
        images = (ArrayList<ImageInfo>) intent.getSerializableExtra("imglist");
        InitUI();
        DataToUI();

    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            currentIndex = arg0;
            handler.sendEmptyMessage(1);
        }
    }


    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page and one dot are made per image, so the pager and the dot row stay in step.
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so an identity check
            // matches a page to its key.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for this position.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ImageInfo item = images.get(position);

            PhotoView iv = new PhotoView(container.getContext());
            Glide.with(ImageListActivity.this)
                    .load("https://wxapp.example/" + item.getImgpath())
                    .apply(RequestOptions.placeholderOf(R.mipmap.icon_camera_72)).into(iv);
            // Each page fills the pager in both directions.
            container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });

            return iv;
        }
    }
}
