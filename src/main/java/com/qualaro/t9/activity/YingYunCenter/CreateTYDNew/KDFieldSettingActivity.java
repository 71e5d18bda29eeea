/*
 * Lets the user pick and reorder order-entry fields on three swipeable pages. Page one moves
 * fields between a draggable selected grid and an unselected grid, page two does the same for a
 * second field set, and page three shows a third set grouped in an expandable list. onCreate
 * builds the views in initViews and then fills them in DataToUI, which splits loaded fields by
 * their selected flag. Tapping a cell copies its field into the opposite adapter, flies a snapshot
 * across a temporary overlay, then removes it from the source; the animating flag blocks taps
 * meanwhile. Leaving by back key or home item saves flags and order in one transaction.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYDNew;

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
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qualaro.t9.R;
import com.qualaro.t9.adapter.DragGridAdapter;
import com.qualaro.t9.adapter.KDAutoFieldAdapter;
import com.qualaro.t9.adapter.KaiDanFieldAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.data.OrderFieldHelper;
import com.qualaro.t9.model.Autokaidan.KDAutoField;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DbSchema;
import com.qualaro.t9.utils.SqliteHelper;
import com.qualaro.t9.widget.DragGrid;
import com.qualaro.t9.widget.OtherGridView;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the three tab buttons and the item listener for all four grids,
 * telling them apart by view identity and view id.
 */
public class KDFieldSettingActivity extends BaseActivity  implements AdapterView.OnItemClickListener,View.OnClickListener{

	DragGrid userGridView;
	DragGridAdapter userAdapter;
	OtherGridView otherGridView;
	KDAutoFieldAdapter otherAdapter;
	DragGrid choiceGridView;
	DragGridAdapter choiceAdapter;
	OtherGridView othChoiceGridView;
	KDAutoFieldAdapter othChoiceAdapter;

	/**
	 * Each selected list and its unselected partner together hold one loaded field set; DataToUI
	 * fills them and saveFieldOrder writes them back.
	 */
	private ArrayList<KDAutoField> userFields,otherFields;
	private ArrayList<KDAutoField> choiceFields,otherChoiceFields;

	LinearLayout buttonBar;
	List<View> pageViews;
	ViewPager viewPager;
	Button moneyButton, shipperButton,otherButton;
	ExpandableListView expandableList;
	KaiDanFieldAdapter groupAdapter;
	private OrderFieldHelper fieldDao;
	/**
	 * Set when a move is scheduled and cleared when its animation ends or its delayed step throws,
	 * so only one cell moves at a time.
	 */
	boolean animating=false;
	/**
	 * Highlights the tab for a page by swapping the bar background and whitening one button's
	 * text; the money button is page 0, the other button page 1 and the shipper button page 2, and
	 * any other index changes nothing.
	 */
	private void selectTab(int index) {
		if (index == 0) {
			buttonBar.setBackgroundResource(R.drawable.home1);
			moneyButton.setTextColor(getResources().getColor(R.color.WITHE));
			otherButton.setTextColor(getResources().getColor(R.color.black));
			shipperButton
					.setTextColor(getResources().getColor(R.color.black));
		}
		if (index == 1) {
			buttonBar.setBackgroundResource(R.drawable.home2);
			moneyButton.setTextColor(getResources().getColor(R.color.black));
			otherButton.setTextColor(getResources().getColor(R.color.WITHE));
			shipperButton
					.setTextColor(getResources().getColor(R.color.black));
		}
		if (index == 2) {
			buttonBar.setBackgroundResource(R.drawable.home3);
			moneyButton.setTextColor(getResources().getColor(R.color.black));
			otherButton.setTextColor(getResources().getColor(R.color.black));
			shipperButton
					.setTextColor(getResources().getColor(R.color.WITHE));
		}
	}

	/**
	 * Adds a full-window LinearLayout on top of the decor view so the flying snapshot can be
	 * placed by margins in window coordinates above every page; onAnimationEnd removes it again.
	 */
	private ViewGroup addMoveLayer() {
		ViewGroup localView = (ViewGroup) getWindow().getDecorView();
		LinearLayout localLinearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		localLinearLayout.setLayoutParams(localLayoutParams);
		localView.addView(localLinearLayout);
		return localLinearLayout;
	}

	/**
	 * Must run before DataToUI, which sets adapters and listeners on the grids found here.
	 */
	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		buttonBar = (LinearLayout) findViewById(R.id.llayBtn);
		pageViews = new ArrayList<View>();
		LayoutInflater mInflater = LayoutInflater.from(this);

		// The three inflated pages are kept in pageViews and handed out as-is by
		// FieldPagerAdapter, so their order here is the page order.
		View view1 = mInflater.inflate(R.layout.activity_kaidan_child, null);
		View view2 = mInflater.inflate(R.layout.activity_kaidan_child_choices,
				null);
		View view3 = mInflater.inflate(R.layout.activity_kaidan_child_other1,
				null);

		pageViews.add(view1);
		pageViews.add(view2);
		pageViews.add(view3);
		
		

		userGridView = (DragGrid) view1.findViewById(R.id.userGridView);
		// The user grid gets a limit of 2 and the choice grid 0; onItemClick separately skips
		// choice position 0 and user positions below userAdapter.limit.
		userGridView.setLimit(2);
		otherGridView = (OtherGridView) view1.findViewById(R.id.otherGridView);
		
		choiceGridView = (DragGrid) view2.findViewById(R.id.ChoiceGridView);
		choiceGridView.setLimit(0);
		othChoiceGridView = (OtherGridView) view2.findViewById(R.id.othChoiceGridView);
		// These tags are the only way animateItemMove learns which grid a move started from, so
		// they must match the strings it compares against.
		userGridView.setTag("userGridView");
		otherGridView.setTag("otherGridView");
		choiceGridView.setTag("ChoiceGridView");
		othChoiceGridView.setTag("othChoiceGridView");

		FieldPagerAdapter pagerAdapter = new FieldPagerAdapter();
		viewPager.setAdapter(pagerAdapter);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Keeps the tab highlight in step when the user swipes instead of tapping a
				// button.
				if (arg0 == 0)
					selectTab(0);

				if (arg0 == 1)
					selectTab(1);

				if (arg0 == 2)
					selectTab(2);
			}
		});

		moneyButton = (Button) findViewById(R.id.btnMoney);
		shipperButton = (Button) findViewById(R.id.btnShipper);
		otherButton = (Button) findViewById(R.id.btnOther);

		moneyButton.setOnClickListener(this);
		shipperButton.setOnClickListener(this);
		otherButton.setOnClickListener(this);

		expandableList = (ExpandableListView) view3.findViewById(R.id.lv_other);
	}

	/**
	 * Numbers each selected list from 0 and continues its unselected partner after it, so with 3
	 * user fields and 2 others the user fields get order 0, 1, 2 and the others 3 and 4, while the
	 * choice set starts again at 0.
	 */
	private void saveFieldOrder() {
		// 保存字段的选中状态和顺序
		SqliteHelper db = AppSettings.getInstance().personDb;
		db.getDatabase().beginTransaction();
		for (int i = 0; i < userFields.size(); i++) {
			KDAutoField field = userFields.get(i);
			field.setSelected(1);
			field.setOrderID(i);
			// A failed update is only logged; the loop goes on and the transaction is still marked
			// successful below.
			if (!field.Update(db)) {
				AppLog.debug("SQLITE", "保存数据失败" + field.getName());
			}
		}

		for (int i = 0; i < otherFields.size(); i++) {
			KDAutoField field = otherFields.get(i);
			field.setSelected(0);
			field.setOrderID(userFields.size() + i);
			if (!field.Update(db)) {
				AppLog.debug("SQLITE", "保存数据失败" + field.getName());
			}
		}
		for (int i = 0; i < choiceFields.size(); i++) {
			KDAutoField field = choiceFields.get(i);
			field.setSelected(1);
			field.setOrderID(i);
			if (!field.Update(db)) {
				AppLog.debug("SQLITE", "保存数据失败" + field.getName());
			}
		}

		for (int i = 0; i < otherChoiceFields.size(); i++) {
			KDAutoField field = otherChoiceFields.get(i);
			field.setSelected(0);
			field.setOrderID(choiceFields.size() + i);
			if (!field.Update(db)) {
				AppLog.debug("SQLITE", "保存数据失败" + field.getName());
			}
		}
		// All four lists are written inside one transaction, committed only after every update has
		// been tried.
		db.getDatabase().setTransactionSuccessful();
		db.getDatabase().endTransaction();
	}

	@Override
	public void DataToUI() {
		// Loads the three field sets; the first comes from updateFieldsFromConfig and is split
		// with the others by the same rule.
		fieldDao=new OrderFieldHelper(this);
		ArrayList<KDAutoField> kdAutoFields;
		kdAutoFields = fieldDao.updateFieldsFromConfig();
		userFields = new ArrayList<KDAutoField>();
		otherFields = new ArrayList<KDAutoField>();
		for(KDAutoField field:kdAutoFields){
			// Only a selected value of exactly 1 counts as chosen; any other value sends the field
			// to the unselected grid.
			if(field.getSelected()==1)
				userFields.add(field);
			else {
				otherFields.add(field);
			}
		}
		ArrayList<KDAutoField>choiceAutoFields=fieldDao.queryBottomFields();
		choiceFields=new ArrayList<>();
		otherChoiceFields=new ArrayList<>();
		
		for(KDAutoField field:choiceAutoFields){
			if(field.getSelected()==1)
				choiceFields.add(field);
			else {
				otherChoiceFields.add(field);
			}
		}
		
		ArrayList<KDAutoField>othAutoFields = fieldDao.queryCheckAndHiddenFields();
		
		ArrayList<KDAutoField> senderFields=new ArrayList<>();
		ArrayList<KDAutoField> receiverFields=new ArrayList<>();
		ArrayList<KDAutoField> extraFields=new ArrayList<>();
		ArrayList<KDAutoField> checkboxFields=new ArrayList<>();
		ArrayList<KDAutoField> printHiddenFields=new ArrayList<>();
		
		for(KDAutoField field:othAutoFields){
			// A field whose alias matches none of the five cases is left out of the list entirely.
			switch (field.getAlias()) {
			case "发货信息":
				senderFields.add(field);
				break;
			case "收货信息":
				receiverFields.add(field);
				break;
			case "其他":
				extraFields.add(field);
				break;
			case "勾选框":
				checkboxFields.add(field);
				break;
			case "打印隐藏信息":
				printHiddenFields.add(field);
				break;
			}
		}
		// 组数据源
		ArrayList<ArrayList<KDAutoField>> groupObj = new ArrayList<ArrayList<KDAutoField>>();
		// Group order here must match the label array below, since the adapter gets labels and
		// lists as two parallel sequences.
		groupObj.add(senderFields);
		groupObj.add(receiverFields);
		groupObj.add(extraFields);
		groupObj.add(checkboxFields);
		groupObj.add(printHiddenFields);
		// The user adapter is built with 3 and the choice adapter with 0, values separate from the
		// limits set on the grids in initViews.
		userAdapter = new DragGridAdapter<KDAutoField>(this, userFields, 3);
		userGridView.setAdapter(userAdapter);

		otherAdapter = new KDAutoFieldAdapter(this,otherFields);
		otherGridView.setAdapter(otherAdapter);

		choiceAdapter = new DragGridAdapter<KDAutoField>(this, choiceFields, 0);
		choiceGridView.setAdapter(choiceAdapter);

		othChoiceAdapter = new KDAutoFieldAdapter(this, otherChoiceFields);
		othChoiceGridView.setAdapter(othChoiceAdapter);

		String str[] = { "发货信息", "收货信息", "其他", "勾选框", "打印隐藏信息" };
		groupAdapter = new KaiDanFieldAdapter(this, str, groupObj);
		expandableList.setAdapter(groupAdapter);



		otherGridView.setOnItemClickListener(this);
		userGridView.setOnItemClickListener(this);
		choiceGridView.setOnItemClickListener(this);
		othChoiceGridView.setOnItemClickListener(this);

		// Opens all five groups so the third page shows every field at once.
		for (int i = 0; i < str.length; i++) {
			expandableList.expandGroup(i);
		}

	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v == moneyButton) {
			viewPager.setCurrentItem(0);
			selectTab(0);
		}
		if (v == otherButton) {
			viewPager.setCurrentItem(1);
			selectTab(1);
		}
		if (v == shipperButton) {
			viewPager.setCurrentItem(2);
			selectTab(2);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_kaidan_setting_main);
		setTitle("设置");
		initViews();
		
		DataToUI();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.setting_menu, menu);
		// Removes the icon from the first menu item.
		menu.getItem(0).setIcon(0);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Saves on the back key's down event, before super handles the key and closes the
			// screen.
			setResult(RESULT_OK);
			saveFieldOrder();
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();// 获得点击的菜单按钮id
		// Resetting drops and recreates the field table, refills default fields and finishes
		// without calling saveFieldOrder, so the in-memory lists are not written over the
		// defaults.
		if (id == R.id.action_default) {// 重置默认，删除所有OrderAutoField表数据，并重建
			UiDialog uiDialog=new UiDialog(this);
			uiDialog.setMessage("确定把所有的开单字段恢复默认设置？恢复默认设置需要重新打开开单功能");
			uiDialog.setNegativeButton("否");
			uiDialog.setPositiveButton("是", new UiDialog.OnButtonClickListener() {
				
				@Override
				public void onButtonClick(UiDialog uiDialog, String button) {
					// Runs only when the positive button is chosen; the negative button has no
					// listener.
					AppSettings.getInstance().personDb.dropTable("OrderAutoField");
					DbSchema.createOrderAutoFieldTable(AppSettings.getInstance().personDb.getDatabase());
					fieldDao.createAutoFields();
					setResult(RESULT_OK);
					finish();
				}
			});
			uiDialog.show();
		} else if (id == android.R.id.home) {
			// The home item saves and reports RESULT_OK just as the back key does.
			setResult(RESULT_OK);
			saveFieldOrder();
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

    /**
     * Adds the view to the overlay layer and sets its left and top margins to the given x and y,
     * which places it at those window coordinates because the layer fills the decor view.
     */
    private View addViewAt(ViewGroup mParent, View mView, int[] parentLocation)
    {
        int x = parentLocation[0];
        int y = parentLocation[1];
        mParent.addView(mView);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        param.leftMargin = x;
        param.topMargin = y;
        mView.setLayoutParams(param);
        return mView;
    }
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
		// Ignores taps while a previous move is still animating, so one field cannot be queued
		// twice.
		if(animating)
			return;
		switch (parent.getId()) {
		// 开单字段的位置

		case R.id.ChoiceGridView:
			// The first cell of the choice grid cannot be moved out.
			if(position==0)//过滤第一个控件
				break;
			final ImageView shapshot=createSnapshot(view);
			if(shapshot!=null){
				TextView textView = (TextView) view
						.findViewById(R.id.text_item);
		final int[] xy=new int[2];
		// The start point is the window location of the tapped cell's text, which the snapshot
		// later animates from.
		textView.getLocationInWindow(xy);
		final KDAutoField item = (KDAutoField) parent
				.getAdapter().getItem(position);
		// The field is added to the destination adapter at once, paired with setShowLast(true) in
		// onAnimationEnd.
		othChoiceAdapter.setShowLast(false);
		othChoiceAdapter.add(item);
		animating=true;
		// The 50 ms delay gives the destination grid a chance to lay out the appended cell so its
		// position can be read.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					int to[] = new int[2];
					// Takes the last visible cell as the new item's target; if that child is
					// missing the call throws, the catch clears animating and no animation runs.
					int index=othChoiceGridView.getLastVisiblePosition();
					View childView = othChoiceGridView
							.getChildAt(index);
					childView
							.getLocationInWindow(to);
					animateItemMove(shapshot, xy, to, item, choiceGridView);
					// Marks the tapped position so removeSelected can drop it from the source once
					// the animation ends.
					choiceAdapter.setSelectedPosition(position);
				} catch (Exception e) {
					animating=false;
				}
			}
		}, 50);
			}
			break;
		// Moves a field from the unselected choice grid into the selected one; any cell may be
		// moved.
		case R.id.othChoiceGridView:
			{
				final ImageView snapshot=createSnapshot(view);
				if(snapshot!=null){
				TextView textView = (TextView) view
						.findViewById(R.id.text_item);
				final int[] xy=new int[2];
				textView.getLocationInWindow(xy);
				final KDAutoField item = (KDAutoField) ((KDAutoFieldAdapter) parent
						.getAdapter()).getItem(position);
				choiceAdapter.setShowLast(false);
				choiceAdapter.add(item);
				animating=true;
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						try {
							int to[] = new int[2];
							int index=choiceGridView.getLastVisiblePosition();
							View childView = choiceGridView
									.getChildAt(index);
							childView
									.getLocationInWindow(to);
							animateItemMove(snapshot, xy, to, item, othChoiceGridView);
							othChoiceAdapter.setSelectedPosition(position);
						} catch (Exception e) {
							animating=false;
						}
					}
				}, 50);
				}
			}
			break;
		// Moves a field from the unselected grid on page one into the user grid, using the same
		// delayed measuring as the other cases.
		case R.id.otherGridView:
			{
				final ImageView snapshot=createSnapshot(view);
				if(snapshot!=null){
				TextView textView = (TextView) view
						.findViewById(R.id.text_item);
				final int[] xy=new int[2];
				textView.getLocationInWindow(xy);
				final KDAutoField item = (KDAutoField) ((KDAutoFieldAdapter) parent
						.getAdapter()).getItem(position);
				userAdapter.setShowLast(false);
				userAdapter.add(item);
				animating=true;
				
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						try {
							int to[] = new int[2];
							int index=userGridView.getLastVisiblePosition();
							View childView = userGridView
									.getChildAt(index);
							childView
									.getLocationInWindow(to);
							animateItemMove(snapshot, xy, to, item, otherGridView);
							otherAdapter.setSelectedPosition(position);
						} catch (Exception e) {
							animating=false;
						}
					}
				}, 50);
				}
			}
			break;
		case R.id.userGridView:
			//判断是否点击的是锁定的控件
			if (position >= userAdapter.limit) {
				final ImageView snapshot=createSnapshot(view);
				if(snapshot!=null){
				TextView textView = (TextView) view
						.findViewById(R.id.text_item);
				final int[] xy=new int[2];
				textView.getLocationInWindow(xy);
				final KDAutoField item = (KDAutoField) parent
						.getAdapter().getItem(position);
				otherAdapter.setShowLast(false);
				otherAdapter.add(item);
				animating=true;
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						try {
							int to[] = new int[2];
							int index=otherGridView.getLastVisiblePosition();
							View childView = otherGridView
									.getChildAt(index);
							childView
									.getLocationInWindow(to);
							animateItemMove(snapshot, xy, to, item, userGridView);
							userAdapter.setSelectedPosition(position);
						} catch (Exception e) {
							animating=false;
						}
					}
				}, 50);
				}
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 图片移动
	 * 
	 * @param oldPos
	 *            移动起始位置
	 * @param newPos
	 *            移动目标位置
	 * @param item
	 *            数据源
	 * @param gridView
	 */
	private void animateItemMove(final View view, int[] oldPos, int[] newPos,
			final KDAutoField item, final GridView gridView) {

		// Read from the snapshot view before it is added to the overlay, then used as its margins.
		int[] startLocation = new int[2]; // 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
		view.getLocationInWindow(startLocation);
		ViewGroup parentView = addMoveLayer();
		addViewAt(parentView, view, startLocation);
		// The translation runs between the two recorded window points: x from oldPos[0] to
		// newPos[0], y from oldPos[1] to newPos[1].
		TranslateAnimation translate = new TranslateAnimation(oldPos[0],
				newPos[0], oldPos[1], newPos[1]);
		translate.setDuration(300);

		AnimationSet set = new AnimationSet(true);
		// With fillAfter false the snapshot does not stay at the end point; it is removed in
		// onAnimationEnd anyway.
		set.setFillAfter(false);
		set.addAnimation(translate);
		view.startAnimation(set);
		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The flag is already set when the move is scheduled, and it is cleared at
				// the end of onAnimationEnd.
				animating=true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// Removes the snapshot and then the whole overlay, so each move adds and removes
				// exactly one layer.
				parentView.removeView(view);
				((ViewGroup) getWindow().getDecorView()).removeView(parentView);

				// 根据gridview的tag确定添加和移除的item
				if (gridView.getTag().toString().equals("userGridView")) {
					otherAdapter.setShowLast(true);
					otherAdapter.notifyDataSetChanged();
					userAdapter.removeSelected();
				} else if (gridView.getTag().toString().equals("otherGridView")) {
					userAdapter.setShowLast(true);
					userAdapter.notifyDataSetChanged();
					otherAdapter.removeSelected();
				} else if(gridView.getTag().toString().equals("ChoiceGridView")) {
					othChoiceAdapter.setShowLast(true);
					othChoiceAdapter.notifyDataSetChanged();
					choiceAdapter.removeSelected();
				}else if(gridView.getTag().toString().equals("othChoiceGridView")){
					choiceAdapter.setShowLast(true);
					choiceAdapter.notifyDataSetChanged();
					othChoiceAdapter.removeSelected();
				}
				
				// Cleared only after both adapters are updated, so the next tap sees consistent
				// lists.
				animating=false;
			}
		});
	}
    /**
     * @param view  截图项
     * @return 返回点击项的截图
     */
    private ImageView createSnapshot(View view) {

        // Drops any stale cache before rebuilding it, so the bitmap shows the cell as it looks
        // now.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        // Copies the cached bitmap because the cache is turned off on the next line.
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView snapshot = new ImageView(this);
        snapshot.setImageBitmap(bmp);
        return snapshot;
    }

	/**
	 * 字段设置页的分页适配器，依次放置三个页面视图
	 */
	class FieldPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are never rebuilt: the same three views are added and removed by position from
			// pageViews.
			container.removeView(pageViews.get(position));
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity works because instantiateItem returns the page view itself as its key.
			return arg0 == arg1;
		}

	}
	
}
