/*
 * Single-page channel editor with a userGrid and an otherGrid, where a tap moves a channel from
 * one grid to the other. onCreate finds the two grids, then initData opens ChannelManage, loads
 * the user and other lists, and binds a GenericListAdapter and a ChannelEditAdapter. A move
 * appends the channel to the target adapter, flies a bitmap copy across on a layer over the decor
 * view, and removes the marked item from the source when the animation ends. The back key and the
 * home button write both lists back with group numbers 1 and 0.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.adapter.ChannelEditAdapter;
import com.qualaro.t9.adapter.GenericListAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.ChannelItem;
import com.qualaro.t9.model.ChannelManage;
import com.qualaro.t9.utils.ChannelDatabaseHelper;
import com.qualaro.t9.widget.DragGrid;
import com.qualaro.t9.widget.OtherGridView;

import java.util.ArrayList;

/**
 * Acts as the item-click listener for both grids; animating blocks new taps from the moment a move
 * is scheduled until its animation ends or fails.
 */
public class KaiDanDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    // 用户栏目对应的 可拖动的GridView
    private DragGrid userGrid;
    // 其它栏目对应的  不可拖动的GridView
    private OtherGridView otherGrid;
    // 频道管理
    private ChannelManage channelManage;

    // 可选频道列表
    ArrayList<ChannelItem> otherChannels = new ArrayList<ChannelItem>();
    // 用户频道列表
    ArrayList<ChannelItem> userChannels = new ArrayList<ChannelItem>();
    // 用户栏目的GridView的适配器
    GenericListAdapter userGridAdapter;
    // 其它栏目的GridView的适配器
    ChannelEditAdapter otherGridAdapter;
    // 判断是否正在执行动画 true=正在执行 false=执行完毕
    boolean animating = false;

    /**
     * 在窗口的DecorView上添加一个承载移动动画的布局
     */
    private ViewGroup addMoveLayer() {
        // Adds a full-size layout over the DecorView to host the moving copy,
        // so it is not clipped by either grid.
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        LinearLayout layoutView = new LinearLayout(this);
        layoutView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        decorView.addView(layoutView);
        return layoutView;
    }

    /**
     * 加载数据
     */
    private void initData() {
        // There is no local catch here: an exception while opening the database or loading the
        // lists reaches the try in onCreate, which shows a toast and finishes.
        channelManage = new ChannelManage(new ChannelDatabaseHelper(this));
        userChannels = channelManage.getUserChannel();
        otherChannels = channelManage.getOtherChannel();
        // 初始化Business Data
        userGridAdapter = new GenericListAdapter<>(this, userChannels, 0);
        // The user grid's adapter gets 0 as its third argument; moves into it go through addItem,
        // and moves out of it through removeSelectedItem.
        userGrid.setAdapter(userGridAdapter);
        otherGridAdapter = new ChannelEditAdapter(this, otherChannels);
        otherGrid.setAdapter(otherGridAdapter);
        // 设置item点击事件监听器
        otherGrid.setOnItemClickListener(this);
        // Both grids share this listener; onItemClick tells them apart by view id.
        userGrid.setOnItemClickListener(this);
    }

    /**
     * 找到控件 userGrid   otherGrid
     */
    private void findViews() {
        // Must run before initData, which sets adapters and listeners on these two grids.
        userGrid = (DragGrid) findViewById(R.id.userGridView);
        otherGrid = (OtherGridView) findViewById(R.id.otherGridView);
    }

    /**
     * 保存两个栏目的排序状态
     */
    private void saveChannelOrder() {
        // After deleteAllChannel, only the user list (group 1) and the other list (group 0) are
        // written, each read from its adapter's current contents.
        channelManage.deleteAllChannel();
        channelManage.saveChannel(userGridAdapter.getItems(), 1);
        channelManage.saveChannel(otherGridAdapter.getChannels(), 0);
    }

    /**
     * 返回键响应
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * 上下文菜单项选中
     */
    @Override
    public boolean onContextItemSelected(MenuItem aItem) {
        return super.onContextItemSelected(aItem);
    }

    /**
     * 创建活动
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate is inside the try, so any exception during setup is caught, reported
        // with a toast, and the activity is closed.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_kaidan_child);
            //初始化控件
            findViews();
            //加载数据
            initData();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "程序出现异常，即将退出", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * 加载菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated here, so the only item this activity handles is home in
        // onOptionsItemSelected.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * gridview 的 item点击事件
     * 点击后，把栏目从当前列表移动到另一组列表
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        // A move that is pending or playing blocks the tap entirely.
        if (animating) {
            return;
        }
        switch (parent.getId()) {
            case R.id.userGridView: {
                // Positions 0 through 5 of the user grid are fixed; taps on them fall through to
                // break with no change of state.
                if (position != 0 && position != 1 && position != 2
                        && position != 3 && position != 4 && position != 5) {
                    final ImageView moveImageView = captureViewBitmap(view);
                    if (moveImageView == null) {
                        return;
                    }
                    TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                    final int[] startLocation = new int[2];
                    newTextView.getLocationInWindow(startLocation);
                    final ChannelItem channel = (ChannelItem) parent.getAdapter()
                            .getItem(position);// 获取点击的频道内容
                    // The target adapter receives the channel first with its last item hidden;
                    // onAnimationEnd shows that item again and refreshes.
                    otherGridAdapter.setShowLastItem(false);
                    otherGridAdapter.addChannel(channel);
                    animating = true;
                    // The 50 ms delay lets otherGrid lay out the appended channel, so its last
                    // visible child marks the end point.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                // 获取终点的坐标
                                otherGrid.getChildAt(
                                        otherGrid.getLastVisiblePosition())
                                        .getLocationInWindow(endLocation);
                                animateItemMove(moveImageView, startLocation,
                                        endLocation, channel, userGrid);
                                // GenericListAdapter marks the source item with setSelectedIndex,
                                // and removeSelectedItem in onAnimationEnd removes it.
                                userGridAdapter.setSelectedIndex(position);
                            } catch (Exception localException) {
                                // A failed end-point lookup, such as a null child from getChildAt,
                                // lands here and clears animating so taps work again.
                                animating = false;
                            }
                        }
                    }, 50L);
                }
                break;
            }
            case R.id.otherGridView: {
                // Any position in otherGrid can move; the channel goes to the user grid.
                final ImageView moveImageView = captureViewBitmap(view);
                if (moveImageView != null) {
                    TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                    final int[] startLocation = new int[2];
                    newTextView.getLocationInWindow(startLocation);
                    final ChannelItem channel = ((ChannelEditAdapter) parent.getAdapter()).getItem(position);
                    userGridAdapter.setShowLastItem(false);// 是否显示加
                    userGridAdapter.addItem(channel);
                    animating = true;
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                // 获取终点的坐标
                                userGrid.getChildAt(
                                        userGrid.getLastVisiblePosition())
                                        .getLocationInWindow(endLocation);
                                animateItemMove(moveImageView, startLocation,
                                        endLocation, channel, otherGrid);
                                // Marks the tapped item so removeSelected can drop it from
                                // otherGridAdapter when the copy lands.
                                otherGridAdapter.setSelectedPosition(position);
                            } catch (Exception localException) {
                                animating = false;
                            }
                        }
                    }, 50L);
                }
                break;
            }
        }
    }

    /**
     * 按下返回键即时保存内容
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Saving runs on key down, and setResult comes first so the caller gets RESULT_OK; super
        // then handles the back key as usual.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    setResult(RESULT_OK);
                    saveChannelOrder();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * 菜单项点击事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //返回按钮，点击后保存项目排序
        if (id == android.R.id.home) {
            // Same save as the back key, after which the activity finishes itself.
            setResult(RESULT_OK);
            saveChannelOrder();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 点击栏目后播放移动的动画，实现栏目在两组间的移动
     */
    private void animateItemMove(final View moveView, int[] startLocation, int[] endLocation, final ChannelItem moveChannel, final GridView clickGridView) {
        // Reads the copy's window position, which is then used as its margins on the overlay
        // layer.
        int[] initLocation = new int[2];
        // 获取传递过来的VIEW的坐标
        moveView.getLocationInWindow(initLocation);
        // 得到要移动的VIEW,并放入对应的容器中
        final ViewGroup moveViewGroup = addMoveLayer();
        addViewAt(moveViewGroup, moveView, initLocation);
        // 创建移动动画
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
        moveAnimation.setDuration(300L);// 动画时间
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);// 动画效果执行完毕后，View对象不保留在终止的位置。
        moveAnimationSet.addAnimation(moveAnimation);
        moveView.startAnimation(moveAnimationSet);
        // The listener is attached after startAnimation, but the animation begins on the next
        // frame, so the start and end callbacks still arrive.
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The copy leaves the overlay at once; the overlay itself is removed from the
                // decor view in a posted runnable, outside this callback.
                moveViewGroup.removeView(moveView);
                final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
                decorView.post(new Runnable() {
                    public void run() {
                        decorView.removeView(moveViewGroup);
                    }
                });
                // The source grid's type picks the branch. A DragGrid source, as userGrid is,
                // restores otherGridAdapter's last item and removes from userGridAdapter; any
                // other source restores userGridAdapter's last item and removes the marked item
                // from otherGridAdapter.
                if (clickGridView instanceof DragGrid) {
                    otherGridAdapter.setShowLastItem(true);
                    otherGridAdapter.notifyDataSetChanged();
                    userGridAdapter.removeSelectedItem();
                } else {
                    userGridAdapter.setShowLastItem(true);
                    userGridAdapter.notifyDataSetChanged();
                    otherGridAdapter.removeSelected();
                }
                animating = false;
            }
        });
    }

    /**
     * 设置移动栏目放入到指定容器中，居于初始View坐标一直
     */
    private View addViewAt(ViewGroup parent, View view, int[] location) {
        int x = location[0];
        int y = location[1];
        // The margins equal the given window location: (120, 640) gives leftMargin 120 and
        // topMargin 640 on the full-window overlay.
        parent.addView(view);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * 创建移动的ITEM对应的ViewBitmap
     */
    private ImageView captureViewBitmap(View view) {
        // Takes a fresh snapshot: the cache is cleared and rebuilt, turned into a Bitmap through
        // createBitmap, and then caching is switched off; the new ImageView shows that Bitmap.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap viewBitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iamgeView = new ImageView(this);
        iamgeView.setImageBitmap(viewBitmap);
        return iamgeView;
    }

    /**
     * Left empty; this activity binds its data in initData, which onCreate calls.
     */
    @Override
    public void DataToUI() {
    }
}
