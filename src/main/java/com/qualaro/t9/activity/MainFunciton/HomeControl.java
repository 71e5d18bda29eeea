/*
 * Builds the home screen as a scrolling view with an auto-advancing banner carousel, a grid of
 * menu shortcuts and three fixed entries for warnings, notices and the OA flow. Construction
 * inflates the layout, wires the grid and starts a banner timer, then requests banners from the
 * server; the response, or four built-in defaults when it yields none, feeds refreshBanner, which
 * builds the pager and its indicator dots. The timer posts bannerTask to the shared handler every
 * three seconds, and the handler keeps the pager position and the dots in step with currentPage.
 * Menu clicks are checked for permission and then dispatched by menu type to a native activity, a
 * mini-program or a web page, with two entries first verified through a binding check whose result
 * also comes back through the handler.
 */
package com.qualaro.t9.activity.MainFunciton;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.zckp.activity.CarAndInvoicing.ManYunBaoBindingUserActivity;
import com.example.zckp.utile.ManYunBaoUtile;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.HomeCenter.OAFlow.OAFlowActivity;
import com.qualaro.t9.activity.HomeCenter.news.WarningMGTActivity;
import com.qualaro.t9.activity.HomeCenter.news.WebViewActivity;
import com.qualaro.t9.activity.HomeCenter.notice.NoticeActivity;
import com.qualaro.t9.activity.MainFunciton.Other.MenuModuleWebActivity;
import com.qualaro.t9.adapter.MenuAdapter4;
import com.qualaro.t9.model.BannerModel;
import com.qualaro.t9.model.MenuItem;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MenuItemIndexComparator;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.UniMpLauncher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

public class HomeControl extends ScrollView implements OnClickListener {
    private ViewPager viewPager;
    private LinearLayout bottomLayout;
    private RecyclerView recyclerView;
    private LinearLayout messageLayout;
    private RelativeLayout oaLayout;
    private RelativeLayout warningLayout;
    private ImageView moreImage;
    private ImageView oaMoreImage;
    private ImageView yjMoreImage;
    /**
     * Progress and error display shared by the binding check and the banner request.
     */
    MessageHelper loadingDialog;
    /**
     * Sorted copy of the home menu; the span lookup, the adapter and the click listener all index
     * into this same list by position, so its order must not change after the adapter is set.
     */
    private ArrayList<MenuItem> menuItems = new ArrayList<>();
    /**
     * Cleared while the user drags the pager and set again once it is idle, so the timer does not
     * move the page under a finger.
     */
    private boolean autoScroll = true;
    /**
     * Index of the banner in view; written by bannerTask and by the page listener, and read by
     * handler message 1.
     */
    private int currentPage = 0;
    /**
     * Indicator dots in the same order as banners, so dot i marks page i.
     */
    private ArrayList<ImageView> dotViews = new ArrayList<>();
    /**
     * Message 1 syncs the pager and dots to currentPage, message 2 opens the binding screen, and
     * message 3 starts the Intent carried in obj. It runs on the looper of the thread that builds
     * the view, so callers post work here instead of touching views themselves.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Intent intent;
            switch (msg.what) {
                case 1:
                    viewPager.setCurrentItem(currentPage);
                    for (int i = 0; i < dotViews.size(); i++) {
                        if (i == currentPage)
                            dotViews.get(i).setImageResource(R.mipmap.guide_dot_black);
                        else
                            dotViews.get(i).setImageResource(R.mipmap.guide_dot_white);
                    }
                    break;
                case 2:
                    openBindingUser();
                    break;
                case 3:
                    intent = (Intent) msg.obj;
                    startIntent(intent);
                    break;
            }
            return true;
        }
    });
    private Context context;
    /**
     * Banner data backing the pager adapter; filled by loadBanners and topped up with defaults by
     * refreshBanner when empty.
     */
    private ArrayList<BannerModel> banners = new ArrayList<>();

    /**
     * Posted to the main thread by the banner timer; it advances the index and posts message 1,
     * and the pager and dots are touched by the handler. With 4 banners the index goes 1, 2,
     * 3, then wraps to 0.
     */
    private TimerTask bannerTask = new TimerTask() {
        @Override
        public void run() {
            // While dragging, the tick is skipped entirely, so the index does not advance behind
            // the user.
            if (!autoScroll)
                return;
            currentPage++;
            if (currentPage >= banners.size())
                currentPage = 0;
            handler.sendEmptyMessage(1);
        }
    };
    /**
     * Non-null only while the carousel is running; onDetachedFromWindow cancels it and resets it
     * to null so a later attach can start a new one.
     */
    private Timer bannerTimer;

    private void startBannerTimer() {
        // Called from both initView and onAttachedToWindow; this guard keeps a second attach from
        // scheduling a second timer and doubling the scroll speed.
        if (bannerTimer != null)
            return;
        bannerTimer = new Timer();
        bannerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer thread only posts the task, so currentPage and the views are changed
                // on the handler's thread rather than on the timer's own thread.
                handler.post(bannerTask);
            }
        }, 3000, 3000);
    }

    /**
     * Four fallback banners that share one local image and one action URL, differing only in the
     * numbered image path.
     */
    private ArrayList<BannerModel> getDefaultBanners() {
        ArrayList<BannerModel> banners = new ArrayList<>();
        BannerModel model = new BannerModel();
        model.setTestImg(R.mipmap.home_banner);
        model.setBannerUrl(String.format("%s/img/home_banner1.png", "https://app.banner-server.example"));
        model.setActionUrl("http://www.home-banner.example");
        BannerModel model1 = new BannerModel();
        model1.setTestImg(R.mipmap.home_banner);
        model1.setBannerUrl(String.format("%s/img/home_banner2.png", "https://app.banner-server.example"));
        model1.setActionUrl("http://www.home-banner.example");
        BannerModel model2 = new BannerModel();
        model2.setTestImg(R.mipmap.home_banner);
        model2.setBannerUrl(String.format("%s/img/home_banner3.png", "https://app.banner-server.example"));
        model2.setActionUrl("http://www.home-banner.example");
        BannerModel model3 = new BannerModel();
        model3.setTestImg(R.mipmap.home_banner);
        model3.setBannerUrl(String.format("%s/img/home_banner4.png", "https://app.banner-server.example"));
        model3.setActionUrl("http://www.home-banner.example");
        banners.add(model);
        banners.add(model1);
        banners.add(model2);
        banners.add(model3);
        return banners;
    }

    /**
     * initView must run before loadBanners, because the banner response ends in refreshBanner,
     * which uses the pager, the dot row and the arrow images found there.
     */
    public HomeControl(Context context) {
        super(context);
        this.context = context;
        initView();
        loadBanners();
    }

    @Override
    public void onClick(View v) {
        //预警管理
        if (v == warningLayout) {
            Intent intent = new Intent(context, WarningMGTActivity.class);
            intent.putExtra("Title", "预警管理");
            context.startActivity(intent);
        }
        //消息通知
        else if (v == messageLayout) {
            Intent intent = new Intent(context, NoticeActivity.class);
            context.startActivity(intent);
        }
        //oa中心
        else if (v == oaLayout) {
            context.startActivity(new Intent(context, OAFlowActivity.class));
        }
    }

    private void openBindingUser() {
        Intent intent = new Intent(context, ManYunBaoBindingUserActivity.class);
        context.startActivity(intent);
    }

    /**
     * Rebuilds the carousel from banners: one dot per banner, the first drawn dark, then a fresh
     * adapter and a page listener.
     */
    private void refreshBanner() {
        if (banners.size() == 0)
            banners.addAll(getDefaultBanners());
        // Dot spacing in pixels on each side; at a density of 2.0 this gives 8 px left and 8 px
        // right.
        int margin = (int) (4 * AppSettings.screenDensity);
        bottomLayout.removeAllViews();
        for (int i = 0; i < banners.size(); i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = margin;
            params.leftMargin = margin;
            if (i == 0)
                imageView.setBackgroundResource(R.mipmap.guide_dot_black);
            else
                imageView.setBackgroundResource(R.mipmap.guide_dot_white);
            // The removeAllViews above clears the dot row before it is rebuilt here.
            bottomLayout.addView(imageView, params);
            dotViews.add(imageView);
        }
        viewPager.setAdapter(new BannerPagerAdapter());
        viewPager.addOnPageChangeListener(new BannerPageListener());
        // All three "more" arrows are hidden each time the banners refresh.
        moreImage.setVisibility(GONE);
        oaMoreImage.setVisibility(GONE);
        yjMoreImage.setVisibility(GONE);
    }

    /**
     * Keeps currentPage in step with swipes and pauses auto-scroll while the pager is dragged.
     */
    class BannerPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Message 1 sets the pager to the page already selected and redraws the dots, so a
            // swipe moves the dark dot.
            currentPage = i;
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            switch (i) {
                case ViewPager.SCROLL_STATE_IDLE:
                    autoScroll = true;
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    autoScroll = false;
                    break;
                // Settling leaves autoScroll as the drag left it until the pager reaches idle.
                case ViewPager.SCROLL_STATE_SETTLING:
                    break;
            }
        }
    }

    /**
     * Creates one rounded ImageView per banner on demand; the view itself is the key object for
     * each page.
     */
    class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity works because instantiateItem returns the very view it added to the
            // container.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final BannerModel model = banners.get(position);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Corner radius in pixels, for example 12 px at a density of 2.0.
            int radius = (int) (6 * AppSettings.screenDensity);
            RoundedCorners corners = new RoundedCorners(radius);
            //设置图片圆角角度
            Glide.with(context)
                    .load(model.getBannerUrl())
                    .apply(RequestOptions.bitmapTransform(corners).placeholder(R.mipmap.default_empty))
                    .into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    // Opens the banner's action URL in the web view screen, looked up by the
                    // position captured when the page was built.
                    intent.putExtra("Url", banners.get(position).getActionUrl());
                    context.startActivity(intent);
                }
            });
            return imageView;
        }

    }

    /**
     * Inflates layout_home into this view, finds the child views, sizes the banner and sets up the
     * menu grid and its click routing, then starts the timer.
     */
    private void initView() {
        loadingDialog = new MessageHelper(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_home, this);
        viewPager = (ViewPager) findViewById(R.id.view_Show);
        bottomLayout = (LinearLayout) findViewById(R.id.llbottom);
        recyclerView = (RecyclerView) findViewById(R.id.gv);
        messageLayout = (LinearLayout) findViewById(R.id.llmessage);
        oaLayout = (RelativeLayout) findViewById(R.id.rloa);
        warningLayout = (RelativeLayout) findViewById(R.id.rlyjcl);
        moreImage = (ImageView) findViewById(R.id.iv_more);
        oaMoreImage = (ImageView) findViewById(R.id.iv_oa_more);
        yjMoreImage = (ImageView) findViewById(R.id.iv_yj_more);

        messageLayout.setOnClickListener(this);
        oaLayout.setOnClickListener(this);
        warningLayout.setOnClickListener(this);

        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        // Gives the banner a 16:9 shape from the screen width; a width of 1080 yields 607 px.
        lp.height = (int) (AppSettings.screenWidth * 0.5625f);
        viewPager.setLayoutParams(lp);

        menuItems.addAll(MenuManager.getInstance().homeMenuItems);
        // Items are copied before sorting, so the order set by MenuItemIndexComparator applies
        // only to this view's list.
        Collections.sort(menuItems, new MenuItemIndexComparator());
        GridLayoutManager manager = new GridLayoutManager(context, AppSettings.gridColumnCount);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Type 1 items fill one cell; any other type spans the whole row, so with 4
                // columns it takes all 4.
                return menuItems.get(i).MenuType == 1 ? 1 : AppSettings.gridColumnCount;
            }
        });
        recyclerView.setLayoutManager(manager);
        MenuAdapter4 adapter = new MenuAdapter4(context, menuItems);
        adapter.setOnItemClickListener(new MenuAdapter4.OnMenuItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MenuItem menuItem = menuItems.get(position);
                // Only type 1 items can be opened; taps on full-row entries are ignored.
                if (menuItem.MenuType != 1)
                    return;
                // Two named entries skip the permission check and are verified by the binding
                // check further down instead.
                if (!AppSettings.getInstance().hasPermission(menuItem.Tag) && !menuItem.Name.equals("预约找车") && !menuItem.Name.equals("找车记录")) {
                    Toast.makeText(context, "暂无该功能使用权限...", Toast.LENGTH_LONG).show();
                    return;
                }
                if (MenuManager.currentEdition == InputMode.C9BS && menuItem.Name.equals("车辆管理")) {
                    Toast.makeText(context, "当前版本暂时无法使该功能...", Toast.LENGTH_LONG).show();
                } else {

                    // Dispatch is by menuurltype: native, uniApp or H5. Any other value, or a
                    // native item with no ClassObj, does nothing.
                    if (TextUtils.equals("原生", menuItem.menuurltype)) {
                        if (menuItem.ClassObj == null)
                            return;
                        Intent intent = new Intent(context, menuItem.ClassObj);
                        intent.putExtra("Title", menuItem.Name);
                        if (menuItem.Name.equals("车辆管理")
                                || menuItem.Name.equals("承运商管理")
                                || menuItem.Name.equals("投保中心")
                                || menuItem.Name.equals("物通天下"))
                        {
                            // These four named entries also receive their resource, resource URL
                            // and tag as extras.
                            intent.putExtra("NoteCount", 1);
                            intent.putExtra("Resource", menuItem.Resource);
                            intent.putExtra("ResourceUrl", menuItem.ResourceUrl);
                            intent.putExtra("Tag", menuItem.Tag);
                        }
                        //保存一个最近使用记录
                        MenuManager.getInstance().saveCommonFunction(menuItem.Name, menuItem.menuurl, 0, menuItem.Resource, menuItem.Tag,menuItem.menuurl,menuItem.menuurltype,menuItem.ResourceUrl);
                        intent.putExtra("MenuItem", menuItem);
                        //预约找车和找车记录需要校验并绑定
                        if (menuItem.Name.equals("预约找车") || menuItem.Name.equals("找车记录"))
                            checkBindingAndStart(intent);
                        else
                            context.startActivity(intent);
                    } else if (TextUtils.equals("uniApp", menuItem.menuurltype)) {
                        // uniapp
                        //保存一个最近使用记录
                        MenuManager.getInstance().saveCommonFunction(menuItem.Name, menuItem.menuurl, 0, menuItem.Resource, menuItem.Tag,menuItem.menuurl,menuItem.menuurltype,menuItem.ResourceUrl);
                        // The item name is appended to the mini-program path as a title query
                        // parameter.
                        String path = menuItem.menuurl + "?title=" + menuItem.Name;
                        UniMpLauncher.openUniMPWithMenu(menuItem, path, context);
                    } else if (TextUtils.equals("H5", menuItem.menuurltype)) {
                        //保存一个最近使用记录
                        MenuManager.getInstance().saveCommonFunction(menuItem.Name, menuItem.menuurl, 0, menuItem.Resource, menuItem.Tag,menuItem.menuurl,menuItem.menuurltype,menuItem.ResourceUrl);
                        //H5
                        Intent intent = new Intent(context, MenuModuleWebActivity.class);
                        intent.putExtra("SettingUrl", menuItem.menuurl);
                        intent.putExtra("Title", menuItem.Name + "");
                        intent.putExtra("Show_Progress", true);
                        context.startActivity(intent);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        startBannerTimer();
    }

    /**
     * Asks ManYunBaoUtile whether the user is bound and starts intent only when the reply's
     * wornmsg is "1"; any other value opens the binding screen. Both outcomes are posted to the
     * handler, so the activity start runs on the handler's thread, not in the callback.
     */
    private void checkBindingAndStart(final Intent intent) {
        ManYunBaoUtile.CheckUserBindingManYunBao(new ManYunBaoUtile.ManYunBaoCallBack() {
            @Override
            public void onStart() {
                loadingDialog.showDialog();
                loadingDialog.setMessage("校验用户是否绑定满运宝...");
            }

            @Override
            public void onSuccess(String strResult, int code) {
                loadingDialog.dismissDialog();
                // A reply that cannot be parsed shows the exception message and starts nothing.
                try {
                    //1已绑定
                    JSONObject jo = JSON.parseObject(strResult);
                    String wornmsg = jo.getString("wornmsg");
                    if (TextUtils.equals("1", wornmsg)) {
                        handler.sendMessage(handler.obtainMessage(3, intent));
                    } else {
                        handler.sendMessage(handler.obtainMessage(2));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingDialog.showError("校验失败 " + e.getMessage());
                }
                AppLog.debug("HomeControl", "CheckUserBindingManYunBao onSuccess strResult = " + strResult);
            }

            @Override
            public void onFailure(String error) {
                // The error text is parsed as JSON; its msg field is shown when present, otherwise
                // the raw text.
                JSONObject jo = JSON.parseObject(error);
                loadingDialog.dismissDialog();
                if (jo.containsKey("msg"))
                    loadingDialog.showError(jo.getString("msg"));
                else
                    loadingDialog.showError(error);
            }
        });
    }

    /**
     * Posts the screen size to the BANNERInFo service; on success the JSON array of PicUrl and
     * OperUrl pairs replaces the banners, and refreshBanner runs in every case.
     */
    public void loadBanners() {
        ServiceRequest2 request = new ServiceRequest2("BANNERInFo", "BANNERInFo");
        request.putParam("width", "" + AppSettings.screenWidth);
        request.putParam("height", "" + AppSettings.screenHeight);
        new HttpPostTask(request) {
            @Override
            public void onResponse(String error, boolean succeed) {
                // On failure the old list is kept and the message is shown as a toast before the
                // refresh.
                if (succeed) {
                    // The list is cleared before parsing, so a reply that fails part-way keeps
                    // only the banners parsed before the error, and an empty result falls back to
                    // the defaults.
                    banners.clear();
                    try {
                        JSONArray array = JSON.parseArray(error);
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            BannerModel model = new BannerModel();
                            model.setTestImg(R.mipmap.home_banner);
                            model.setBannerUrl(item.getString("PicUrl"));
                            model.setActionUrl(item.getString("OperUrl"));
                            banners.add(model);
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    loadingDialog.showToast(error);
                }
                refreshBanner();
            }
        };
    }

    /**
     * Layout-inflation constructor; it runs the same setup in the same order as the
     * single-argument one.
     */
    public HomeControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        loadBanners();
    }

    private void startIntent(Intent intent) {
        context.startActivity(intent);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the carousel after a detach has cancelled the timer; the guard in
        // startBannerTimer makes this a no-op on the first attach.
        startBannerTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops future posts, and removeCallbacks below drops a tick already queued on
        // the handler, so no page change follows a detach.
        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }
        handler.removeCallbacks(bannerTask);
    }
}
