/*
 * Lets the user move channel items between paired grids on a three-page ViewPager, with a field
 * list on the third page. onCreate opens ChannelManage on a ChannelDatabaseHelper. InitUI then
 * inflates the pages and finds the views, and DataToUI loads four channel lists into the grids and
 * the ShipFormFields maps into the list; DataToUI depends on the views InitUI sets. A tap adds the
 * item to the partner grid, flies a bitmap copy across on a layer over the window, and removes the
 * item from the source grid when the animation ends. The back key and the home button write all
 * four lists back through ChannelManage.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qualaro.t9.R;
import com.qualaro.t9.adapter.ChannelEditAdapter;
import com.qualaro.t9.adapter.DragGridAdapter;
import com.qualaro.t9.adapter.SwitchListAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.data.ShipFormFields;
import com.qualaro.t9.model.ChannelItem;
import com.qualaro.t9.model.ChannelManage;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ChannelDatabaseHelper;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.widget.DragGrid;
import com.qualaro.t9.widget.OtherGridView;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the item-click listener for all four grids and as the click listener for the three tab
 * buttons, telling the sources apart by view id or by identity.
 */
public class KaiDanChildActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Adapter and data for the list on the third page; channelMaps is rebuilt from ShipFormFields
     * each time DataToUI runs.
     */
    SwitchListAdapter listAdapter;
    ArrayList<HashMap<String, Object>> channelMaps;
    // 用户栏目对应的 可拖动的GridView
    private DragGrid userGrid;
    // 其它栏目对应的  不可拖动的GridView
    private OtherGridView otherGrid;
    // 选择栏目对应的 可拖动的GridView
    private DragGrid choiceGrid;
    // 其它选择栏目对应的  不可拖动的GridView
    private OtherGridView othChoiceGrid;
    // 频道管理
    private ChannelManage channelManage;
    // 可选频道列表
    ArrayList<ChannelItem> otherChannels = new ArrayList<ChannelItem>();
    // 用户频道列表
    ArrayList<ChannelItem> userChannels = new ArrayList<ChannelItem>();
    // 用户程序选择栏目列表
    ArrayList<ChannelItem> choiceChannels = new ArrayList<ChannelItem>();
    // 非用户选择的栏目列表
    ArrayList<ChannelItem> othChoiceChannels = new ArrayList<ChannelItem>();
    // 用户栏目的GridView的适配器
    DragGridAdapter userGridAdapter;
    // 其它栏目的GridView的适配器
    ChannelEditAdapter otherGridAdapter;
    // 选择栏目的GridView的适配器
    DragGridAdapter choiceGridAdapter;
    // 其它选择栏目的GridView的适配器
    ChannelEditAdapter othChoiceAdapter;
    // 顶部导航条
    LinearLayout buttonBar;
    // 视图容器
    List<View> pages;
    // 滑动的ViewPager
    ViewPager viewPager;
    /**
     * Tab buttons above the pager: onClick sends moneyButton to page 0, otherButton to page 1 and
     * shipperButton to page 2, and updateTabHighlight uses the same index mapping.
     */
    Button moneyButton;
    Button shipperButton;
    Button otherButton;
    ListView otherListView;
    // 判断是否正在执行动画 true=正在执行 false=执行完毕
    boolean animating = false;


    /**
     * 把所有的数据赋值到UI
     */
    @Override
    public void DataToUI() {
        ShipFormFields shipFormFields = new ShipFormFields();
        // Each list field is replaced by the list ChannelManage returns, and the adapters below
        // are built over those lists, so fields and adapters start out with the same items.
        userChannels = channelManage.getUserChannel();
        otherChannels = channelManage.getOtherChannel();
        choiceChannels = channelManage.getChoiceChannel();
        othChoiceChannels = (ArrayList) channelManage.getOthChoicesChannel();
        channelMaps = shipFormFields.buildFields();
        // 初始化Business Data
        userGridAdapter = new DragGridAdapter<>(this, userChannels, 3);
        userGrid.setAdapter(userGridAdapter);
        otherGridAdapter = new ChannelEditAdapter(this, otherChannels);
        otherGrid.setAdapter(otherGridAdapter);

        choiceGridAdapter = new DragGridAdapter<>(this, choiceChannels, 0);
        choiceGrid.setAdapter(choiceGridAdapter);
        othChoiceAdapter = new ChannelEditAdapter(this, othChoiceChannels);
        othChoiceGrid.setAdapter(othChoiceAdapter);

        // 设置item点击事件监听器
        otherGrid.setOnItemClickListener(this);
        // One listener serves all four grids; onItemClick switches on parent.getId() to tell them
        // apart.
        userGrid.setOnItemClickListener(this);
        choiceGrid.setOnItemClickListener(this);
        othChoiceGrid.setOnItemClickListener(this);
        listAdapter = new SwitchListAdapter(this, channelMaps);
        otherListView.setAdapter(listAdapter);
    }

    /**
     * 初始化指定控件
     */
    public void InitUI() {
        setTitle("选择控件");
        // Must run after setContentView in onCreate, because the pager and the button bar come
        // from the activity layout.
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        buttonBar = (LinearLayout) findViewById(R.id.llayBtn);
        pages = new ArrayList<View>();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Pages are inflated with no parent; PageAdapter attaches each one to the pager only when
        // the pager asks for it.
        View view1 = inflater.inflate(R.layout.activity_kaidan_child, null);
        View view2 = inflater.inflate(R.layout.activity_kaidan_child_choices, null);
        View view3 = inflater.inflate(R.layout.activity_kaidan_child_other, null);
        pages.add(view1);
        pages.add(view2);
        pages.add(view3);

        // The grids are looked up in their own page views because the pages are not attached to
        // the window yet, so the activity's findViewById would not reach them.
        userGrid = (DragGrid) view1.findViewById(R.id.userGridView);
        userGrid.setLimit(2);
        otherGrid = (OtherGridView) view1.findViewById(R.id.otherGridView);
        choiceGrid = (DragGrid) view2.findViewById(R.id.ChoiceGridView);
        choiceGrid.setLimit(0);
        othChoiceGrid = (OtherGridView) view2.findViewById(R.id.othChoiceGridView);
        // onAnimationEnd compares against these tag strings to decide which adapters to update, so
        // the two sets of strings must match.
        userGrid.setTag("userGridView");
        otherGrid.setTag("otherGridView");
        choiceGrid.setTag("ChoiceGridView");
        othChoiceGrid.setTag("othChoiceGridView");

        PageAdapter pageAdapter = new PageAdapter();
        viewPager.setAdapter(pageAdapter);
        // Keeps the tab highlight in step when the user swipes between pages instead of tapping a
        // button.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int index) {
                updateTabHighlight(index);
            }
        });
        moneyButton = (Button) findViewById(R.id.btnMoney);
        shipperButton = (Button) findViewById(R.id.btnShipper);
        otherButton = (Button) findViewById(R.id.btnOther);
        moneyButton.setOnClickListener(this);
        shipperButton.setOnClickListener(this);
        otherButton.setOnClickListener(this);
        otherListView = (ListView) view3.findViewById(R.id.lv_other);

    }

    /**
     * 返回键响应
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Each button selects its page and also sets the highlight directly; onPageSelected calls
        // updateTabHighlight again when the page changes, which repeats the same update.
        if (v == moneyButton) {
            viewPager.setCurrentItem(0);
            updateTabHighlight(0);
        }
        if (v == otherButton){
            viewPager.setCurrentItem(1);
            updateTabHighlight(1);
        }
        if (v == shipperButton){
            viewPager.setCurrentItem(2);
            updateTabHighlight(2);
        }
    }

    /**
     * 活动创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaidan_child_main);
        setTitle("设置");
        //实例化
        try {
            // If the helper or the ChannelManage constructor throws, a toast is shown and the
            // activity finishes before InitUI, so no view setup runs without a channelManage.
            final ChannelDatabaseHelper dbHelper = new ChannelDatabaseHelper(this);
            channelManage = new ChannelManage(dbHelper);
        }
        catch (Exception ex) {
            Toast.makeText(this, "初始化数据库失败...", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // InitUI must come first, because DataToUI sets adapters on the grids and the list that
        // InitUI looks up.
        InitUI();
        DataToUI();
    }

    /**
     * 创建菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 从XML中获得菜单
        getMenuInflater().inflate(R.menu.setting_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * gridview 的 item点击事件
     * 点击后，把栏目从当前列表移动到另一组列表
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        // Ignore clicks while a move animation is pending or playing. animating is set when a move
        // is scheduled and cleared at the end of onAnimationEnd.
        if (animating) {
            return;
        }
        switch (parent.getId()) {
            case R.id.userGridView: {
                // The first three user items cannot be moved; taps on positions 0 to 2 return
                // before animating is set or any adapter changes.
                if (position == 0 || position == 1 || position == 2) {
                    return;
                }
                //position为 0，1，2 的不可以进行任何操作
                final ImageView moveImageView = captureViewBitmap(view);
                if (moveImageView == null) {
                    return;
                }
                TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                // The start point is the window position of the item's text view, read now while
                // the tapped cell is still laid out.
                final int[] startLocation = new int[2];
                newTextView.getLocationInWindow(startLocation);
                final ChannelItem channel = (ChannelItem) parent.getAdapter().getItem(position);//获取点击的频道内容
                // The channel is appended to the target adapter before the animation starts;
                // setShowLastItem(false) is set here and switched back to true, with a refresh, in
                // onAnimationEnd.
                otherGridAdapter.setShowLastItem(false);
                otherGridAdapter.addChannel(channel);
                // Set before the delay so that taps arriving during the 50 ms wait are ignored as
                // well.
                animating = true;

                // After 50 ms the target grid has had time to lay out the appended channel, so its
                // last visible child gives the end point of the flight.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            int[] endLocation = new int[2];
                            //获取终点的坐标
                            otherGrid.getChildAt(otherGrid.getLastVisiblePosition()).getLocationInWindow(endLocation);
                            animateItemMove(moveImageView, startLocation, endLocation, channel, userGrid);
                            // Marks the tapped position in the source adapter; onAnimationEnd
                            // calls removeSelectedItem to drop it once the copy lands.
                            userGridAdapter.setSelectedPosition(position);
                        } catch (Exception localException) {
                            // If the end point cannot be read, for example because getChildAt
                            // returns null, the exception lands here and animating is cleared so
                            // later taps are not blocked.
                            animating = false;
                        }
                    }
                }, 50L);
            }
            break;
            case R.id.otherGridView: {
                // Items in the other grid have no fixed positions; any tap moves the channel into
                // the user grid.
                final ImageView moveImageView = captureViewBitmap(view);
                if (moveImageView == null) {
                    return;
                }
                TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                final int[] startLocation = new int[2];
                newTextView.getLocationInWindow(startLocation);
                final ChannelItem channel = ((ChannelEditAdapter) parent.getAdapter()).getItem(position);
                userGridAdapter.setShowLastItem(false);
                // DragGridAdapter takes the channel through addItem and ChannelEditAdapter through
                // addChannel, so each direction calls the method that matches its target adapter's
                // type.
                userGridAdapter.addItem(channel);
                animating = true;

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            int[] endLocation = new int[2];
                            //获取终点的坐标
                            userGrid.getChildAt(userGrid.getLastVisiblePosition()).getLocationInWindow(endLocation);
                            animateItemMove(moveImageView, startLocation, endLocation, channel, otherGrid);
                            // Removal from this adapter happens through removeSelected in
                            // onAnimationEnd, not through removeSelectedItem.
                            otherGridAdapter.setSelectedPosition(position);
                        } catch (Exception localException) {
                            animating = false;
                        }
                    }
                }, 50L);
            }
            break;
            case R.id.ChoiceGridView: {
                // Only position 0 of the choice grid is fixed, unlike the three fixed items in the
                // user grid.
                if (position == 0) {
                    return;
                }
                final ImageView moveImageView = captureViewBitmap(view);
                if (moveImageView == null) {
                    return;
                }
                TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                final int[] startLocation = new int[2];
                newTextView.getLocationInWindow(startLocation);
                final ChannelItem channel = (ChannelItem) parent.getAdapter().getItem(position);//获取点击的频道内容
                othChoiceAdapter.setShowLastItem(false);
                othChoiceAdapter.addChannel(channel);
                animating = true;

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            int[] endLocation = new int[2];
                            //获取终点的坐标
                            othChoiceGrid.getChildAt(othChoiceGrid.getLastVisiblePosition()).getLocationInWindow(endLocation);
                            animateItemMove(moveImageView, startLocation, endLocation, channel, choiceGrid);
                            choiceGridAdapter.setSelectedPosition(position);
                        } catch (Exception localException) {
                            animating = false;
                        }
                    }
                }, 50L);
            }
            break;
            // Mirrors the otherGridView case for the second page: the channel goes from
            // othChoiceGrid to choiceGrid.
            case R.id.othChoiceGridView: {
                final ImageView moveImageView = captureViewBitmap(view);
                if (moveImageView == null) {
                    return;
                }
                TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                final int[] startLocation = new int[2];
                newTextView.getLocationInWindow(startLocation);
                final ChannelItem channel = ((ChannelEditAdapter) parent.getAdapter()).getItem(position);
                choiceGridAdapter.setShowLastItem(false);
                choiceGridAdapter.addItem(channel);
                animating = true;

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            int[] endLocation = new int[2];
                            //获取终点的坐标
                            choiceGrid.getChildAt(choiceGrid.getLastVisiblePosition()).getLocationInWindow(endLocation);
                            animateItemMove(moveImageView, startLocation, endLocation, channel, othChoiceGrid);
                            othChoiceAdapter.setSelectedPosition(position);
                        } catch (Exception localException) {
                            animating = false;
                        }
                    }
                }, 50L);
            }
            break;
        }
    }

    /**
     * 按下返回键即时保存内容
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Saving runs on the key-down event, before the back key goes on to close the activity;
        // setResult comes first so the caller sees RESULT_OK.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            setResult(RESULT_OK);
            saveChannelOrder();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 菜单项点击事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            //返回按钮，点击后保存项目排序
            case android.R.id.home:
                // Same save path as the back key, followed by an explicit finish.
                setResult(RESULT_OK);
                saveChannelOrder();
                finish();
                break;
            case R.id.action_default:
                // Confirming restores ChannelManage's defaults and finishes without calling
                // saveChannelOrder, so the arrangement on screen is not written back.
                UiDialog dialog = new UiDialog(KaiDanChildActivity.this);
                dialog.setMessage("确定把所有的开单字段恢复默认设置？恢复默认设置需要重新打开开单功能");
                dialog.addPlainButton("否");
                dialog.addBlueButton("是", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog uiDialog, String buttonContent) {
                        channelManage.InitDefaultChannel();//初始化默认 栏目设置
                        finish();
                    }
                });
                dialog.show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 保存各栏目的排序状态
     */
    private void saveChannelOrder() {
        // Everything is deleted first, then each list is written with its own group number: user
        // 1, other 0, choice 2, othChoice 3. The lists are read from the adapters, so they include
        // the moves made on screen.
        channelManage.deleteAllChannel();
        channelManage.saveChannel(userGridAdapter.getItems(), 1);
        channelManage.saveChannel(otherGridAdapter.getChannels(), 0);
        channelManage.saveChannel(choiceGridAdapter.getItems(), 2);
        channelManage.saveChannel(othChoiceAdapter.getChannels(), 3);
        // Besides the channels, the MenuManager loaded flag is refreshed from an AppSettings
        // boolean, and a toast is shown when a second AppSettings flag is on.
        MenuManager.getInstance().loaded = AppSettings.getBoolean(this, "新式货号生成方式", false);
        if (AppSettings.getBoolean(this, "收发货信息位置对换", false)) {
            Toast.makeText(this, "收发货信息位置对换需要重新进入开单界面...", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 点击栏目后播放移动的动画，实现栏目在两组间的移动
     */
    private void animateItemMove(final View moveView, int[] startLocation, int[] endLocation, final ChannelItem moveChannel, final GridView clickGridView) {
        // Reads the copy's own window position, which addViewAt then uses as its margins inside
        // the overlay.
        int[] initLocation = new int[2];
        //获取传递过来的VIEW的坐标
        moveView.getLocationInWindow(initLocation);
        //得到要移动的VIEW,并放入对应的容器中
        final ViewGroup moveViewGroup = addMoveLayer();
        addViewAt(moveViewGroup, moveView, initLocation);
        //创建移动动画
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
        // TranslateAnimation with four floats uses absolute pixel offsets from where the view is
        // laid out. For example, with startLocation (40, 300) and endLocation (200, 820), the copy
        // slides from offset (40, 300) to offset (200, 820) over 300 ms.
        moveAnimation.setDuration(300L);//动画时间
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);//动画效果执行完毕后，View对象不保留在终止的位置。
        moveAnimationSet.addAnimation(moveAnimation);
        moveView.startAnimation(moveAnimationSet);
        // The listener is attached after startAnimation but still receives every callback, since
        // the animation only begins on the next drawn frame.
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Already true from the click handler; setting it again keeps taps blocked for the
                // whole flight.
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The copy comes off the overlay at once. The overlay's own removal from the decor
                // view is posted, so the decor view's children do not change inside the animation
                // callback.
                moveViewGroup.removeView(moveView);
                final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
                decorView.post(new Runnable() {
                    public void run() {
                        decorView.removeView(moveViewGroup);
                    }
                });
                // The tag of the grid the tap came from picks the pair to update. For example, a
                // tap in userGrid shows and refreshes the new last item in otherGridAdapter, then
                // removes the marked item from userGridAdapter.
                if (clickGridView.getTag().toString().equals("userGridView")) {
                    otherGridAdapter.setShowLastItem(true);
                    otherGridAdapter.notifyDataSetChanged();
                    userGridAdapter.removeSelectedItem();
                } else if (clickGridView.getTag().toString().equals("otherGridView")) {
                    userGridAdapter.setShowLastItem(true);
                    userGridAdapter.notifyDataSetChanged();
                    otherGridAdapter.removeSelected();
                } else if (clickGridView.getTag().toString().equals("ChoiceGridView")) {
                    othChoiceAdapter.setShowLastItem(true);
                    othChoiceAdapter.notifyDataSetChanged();
                    choiceGridAdapter.removeSelectedItem();
                } else if (clickGridView.getTag().toString().equals("othChoiceGridView")) {
                    choiceGridAdapter.setShowLastItem(true);
                    choiceGridAdapter.notifyDataSetChanged();
                    othChoiceAdapter.removeSelected();
                }
                // Cleared only after both adapters are updated, so the next tap sees consistent
                // lists.
                animating = false;
            }
        });
    }

    /**
     * 在窗口的DecorView上添加一个承载移动动画的布局
     */
    private ViewGroup addMoveLayer() {
        // Adds a new full-size layout on top of the DecorView. The copy can
        // then travel across grids without being clipped by either one.
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        // Covers the whole decor view, so the margins set in addViewAt line up with window
        // coordinates.
        LinearLayout layoutView = new LinearLayout(this);
        layoutView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        decorView.addView(layoutView);
        return layoutView;
    }

    /**
     * 设置移动栏目放入到指定容器中，居于初始View坐标一直
     */
    private View addViewAt(ViewGroup parent, View view, int[] location) {
        // Positions the view with margins inside the LinearLayout from addMoveLayer. The
        // params are set after addView and replace the default ones.
        int x = location[0];
        int y = location[1];
        parent.addView(view);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margins place the copy: a location of (120, 640) gives leftMargin 120 and topMargin
        // 640 inside the full-window overlay.
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * 创建移动的ITEM对应的ViewBitmap
     */
    private ImageView captureViewBitmap(View view) {
        // Clears any stale cache first so the snapshot shows the cell as it is now; the Bitmap is
        // created from the cache before caching is switched off again.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap viewBitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iamgeView = new ImageView(this);
        iamgeView.setImageBitmap(viewBitmap);
        return iamgeView;
    }

    /**
     * Serves the three prebuilt page views, and each page's key object is the view itself.
     */
    class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {

            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            // The identity check works because instantiateItem returns the page view as its key.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Views are only detached, not discarded; they stay in pages and are added again when
            // the pager needs them.
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {


            container.addView(pages.get(position));
            return pages.get(position);
        }

    }

    // 更新顶部按钮的选中状态
    private void updateTabHighlight(int index) {
        // The indexes match onClick: 0 money, 1 other, 2 shipper. The selected button gets
        // R.color.WITHE, the other two get black, and the bar background changes with it; any
        // other index leaves everything unchanged.
        if (index == 0) {
            buttonBar.setBackgroundResource(R.drawable.home1);
            moneyButton.setTextColor(getResources().getColor(R.color.WITHE));
            otherButton.setTextColor(getResources().getColor(R.color.black));
            shipperButton.setTextColor(getResources().getColor(R.color.black));
        }
        if (index == 1) {
            buttonBar.setBackgroundResource(R.drawable.home2);
            moneyButton.setTextColor(getResources().getColor(R.color.black));
            otherButton.setTextColor(getResources().getColor(R.color.WITHE));
            shipperButton.setTextColor(getResources().getColor(R.color.black));
        }
        if (index == 2) {
            buttonBar.setBackgroundResource(R.drawable.home3);
            moneyButton.setTextColor(getResources().getColor(R.color.black));
            otherButton.setTextColor(getResources().getColor(R.color.black));
            shipperButton.setTextColor(getResources().getColor(R.color.WITHE));
        }
    }
}
