/*
 * Shows a full-screen, swipeable list of uploaded pictures with a row of dot indicators under it.
 * onCreate reads the start page from the intent extra "index", takes the picture list from the
 * shared cache under "imglist" and then clears that cache. It then finds the views and builds the
 * pages and dots. Each page selection stores the new index and posts message 1 to the handler,
 * which moves the pager and recolours the dots. Tapping a picture closes the screen.
 */
package com.qualaro.t9.activity.HomeCenter.KuaiZhao;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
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

public class KuaiZhaoImageListActivity extends BaseActivity {

    /**
     * Starts empty and is replaced in onCreate by the cached list, which is the data source for
     * both the pages and the dots.
     */
    private ArrayList<picture> pictures = new ArrayList<>();

    private NoScrollViewPager viewPager;

    /**
     * Set first from the intent extra, defaulting to 0, and later by each page selection; the
     * handler reads it to position the pager.
     */
    private int currentIndex = 0;

    /**
     * Holds one dot per picture in the same order, so dot i always belongs to page i.
     */
    private ArrayList<ImageView> dotViews;
    private LinearLayout bottomLayout;

    //切换到当前页并刷新指示点
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only message 1 does any work; other codes are still reported as handled.
            if (msg.what == 1) {
                viewPager.setCurrentItem(currentIndex);
                // For example, with 3 pictures and currentIndex 1, dot 1 turns black and dots 0
                // and 2 turn white.
                for (int i = 0; i < dotViews.size(); i++) {
                    if (i == currentIndex) {
                        dotViews.get(i).setImageResource(R.mipmap.guide_dot_black);
                    } else
                        dotViews.get(i).setImageResource(R.mipmap.guide_dot_white);
                }
            }
            return true;
        }
    });

    @Override
    public void DataToUI() {
        dotViews = new ArrayList<>();
        // Clears any dots left from an earlier call so that each picture has exactly one dot.
        bottomLayout.removeAllViews();
        // Gives each dot a 4 dp margin on each side; at density 2.0 that is 8 px per side, or 16
        // px between dots.
        int padding = (int) (AppSettings.screenDensity * 4.0F);
        for (int i = 0; i < pictures.size(); i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = padding;
            params.leftMargin = padding;
            imageView.setImageResource(R.mipmap.guide_dot_white);
            bottomLayout.addView(imageView, params);
            dotViews.add(imageView);
        }
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new PageChangeListener());

        // Moves the pager to the start index and marks its dot, including index 0.
        if (currentIndex >= 0) {
            viewPager.setCurrentItem(currentIndex);
            handler.sendEmptyMessage(1);
        }
    }

    public void InitUI() {
        viewPager = findViewById(R.id.view_pager);
        bottomLayout = findViewById(R.id.llbottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The fullscreen flag and the no-title feature are set before any content is added,
        // because Android rejects requestWindowFeature after setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);
        getSupportActionBar().hide();
        currentIndex = getIntent().getIntExtra("index", 0);

        // Clearing the cache right after reading means the list is handed over only once.
        pictures = (ArrayList<picture>) AppSettings.getInstance().getCacheValue("imglist");
        AppSettings.getInstance().clearCache();

        // InitUI must run first, because DataToUI uses viewPager and bottomLayout.
        InitUI();
        DataToUI();
    }

    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {

            return pictures.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page is keyed by its own root view, since instantiateItem returns that view.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_image_item, null);      //加载图片项布局
            picture pic = pictures.get(position);

            PhotoView iv = view.findViewById(R.id.iv);
            TextView labInfo = view.findViewById(R.id.labInfo);
            TextView labDate = view.findViewById(R.id.labDate);
            TextView labContent = view.findViewById(R.id.labContent);

            labInfo.setText(String.format("上传人：%s   上传网点%s", pic.getMan(), pic.getGbsite()));
            labDate.setText("上传时间：" + pic.getPicdate());
            labContent.setText("说明：" + pic.getShuoming());

            //设置需要展示的图片的路径
            if (AppSettings.getInstance().getCurrentUser().getVersion() > 0) {
                // When the user's version is above 0, pic is treated as a path on the file server.
                Glide.with(KuaiZhaoImageListActivity.this).load(AppSettings.fileBaseUrl + pic.getPic()).apply(RequestOptions.placeholderOf(R.mipmap.icon_camera_72)).into(iv);
            } else {
                // Otherwise pic holds Base64 image data, and when it is empty, pic1 is used as a
                // server path instead.
                if (!TextUtils.isEmpty(pic.getPic())) {
                    try {
                        byte[] bytes = Base64.decode(pic.getPic(), 0);
                        Glide.with(KuaiZhaoImageListActivity.this).load(bytes).apply(RequestOptions.placeholderOf(R.mipmap.icon_camera_72)).into(iv);
                    } catch (Exception ex) {
                        // If the data cannot be decoded, Glide is never called, so the page shows
                        // neither the image nor the placeholder.
                        ex.printStackTrace();
                    }
                } else if (!TextUtils.isEmpty(pic.getPic1())) {
                    Glide.with(KuaiZhaoImageListActivity.this).load(AppSettings.fileBaseUrl + pic.getPic1()).apply(RequestOptions.placeholderOf(R.mipmap.icon_camera_72)).into(iv);
                }
            }
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the picture closes the viewer and returns to the previous screen.
                    finish();
                }
            });

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object here is the view returned by instantiateItem, so removing it frees that
            // page.
            container.removeView((View) object);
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
        public void onPageSelected(int arg0) {
            // Storing the index before posting lets the handler highlight the dot for the page
            // just selected.
            currentIndex = arg0;
            handler.sendEmptyMessage(1);
        }
    }


}
