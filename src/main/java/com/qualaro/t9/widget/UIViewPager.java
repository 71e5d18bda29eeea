/*
 * Tabbed pager widget: a row of tab titles sits above a NoScrollViewPager, with an indicator image
 * that slides under the selected title. Tabs are added one at a time through addTab or
 * addTabWithCorner. Each call stores a ViewPagerModle (title text, title view, content view) in
 * items, recomputes the tab geometry, rebuilds the adapter and reselects page 0. A selection from
 * a title click, a swipe or setCurrentItem reaches onPageSelected, which restyles the old and new
 * titles, calls moveIndicator and then notifies the optional listener. With more than four tabs
 * only a window of four titles is shown, and arrow images hint at the hidden ones.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qualaro.t9.R;
import com.qualaro.t9.model.ViewPagerModle;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;

import java.util.ArrayList;

public class UIViewPager extends LinearLayout implements
		View.OnClickListener,
		ViewPager.OnPageChangeListener {
	/**
	 * Holds only the visible title views; with more than four tabs moveIndicator rebuilds it as a
	 * four-tab window on every selection.
	 */
	private LinearLayout tabLayout;
	private ImageView indicator;
	private NoScrollViewPager viewPager;
	private ArrayList<ViewPagerModle> items = new ArrayList<ViewPagerModle>();// 选项卡列表
	private Context context;
	private ImageView rightArrow, leftArrow;
	/**
	 * previousIndex is the tab that was styled as selected before the current change;
	 * onPageSelected and moveIndicator read it before it is overwritten.
	 */
	private int currentIndex = 0, previousIndex = 0;
	/**
	 * itemWidth is the width of one tab slot and itemOffset the x at which the indicator sits
	 * inside slot 0; every addTab call recomputes both.
	 */
	private int itemWidth = 0, itemOffset = 0;
	private int selectedColor = 0, normalColor = 0;
	private OnPageChangeListener pageChangeListener;

	/**
	 * Redraws the title window and animates the indicator from previousIndex's slot to
	 * currentIndex's slot. With more than four tabs and currentIndex of 3 or more, the window is
	 * tabs currentIndex-3 to currentIndex, so the selected tab is its rightmost title; otherwise
	 * the window is tabs 0 to 3. Example: with seven tabs and currentIndex 5 the window is tabs 2
	 * to 5; the left arrow shows because 5 - 4 is not negative, and the right arrow shows because
	 * 5 is not the last index, 6.
	 */
	private void moveIndicator() {
		int startX, endX;
		if (items.size() > 4) {
			rightArrow.setVisibility(currentIndex == items.size() - 1 ? View.INVISIBLE
					: View.VISIBLE);
			leftArrow
					.setVisibility(currentIndex - 4 < 0 ? View.INVISIBLE
							: View.VISIBLE);
			if (currentIndex >= 3) {
				tabLayout.removeAllViews();
				for (int i = 3; i > -1; i--) {
					tabLayout.addView(items.get(currentIndex - i).getTitleView());
				}
			} else {
				tabLayout.removeAllViews();
				for (int i = 0; i < 4; i++) {
					tabLayout.addView(items.get(i).getTitleView());
				}
			}
		} else {
			rightArrow.setVisibility(View.GONE);
			leftArrow.setVisibility(View.GONE);
		}
		if (currentIndex < 4) {
			startX = previousIndex * itemWidth + itemOffset;
			endX = currentIndex * itemWidth + itemOffset;
		} else {
			// Slots are counted from the first visible title, whose tag holds its index in items.
			// Example: currentIndex 5 and first tag 2 give endX = 3 * itemWidth + itemOffset, the
			// fourth slot.
			int index = (Integer) tabLayout.getChildAt(0).getTag();
			startX = (previousIndex - index) * itemWidth + itemOffset;
			endX = (currentIndex - index) * itemWidth + itemOffset;
		}
		TranslateAnimation ta = new TranslateAnimation(startX, endX, 0, 0);
		// Keeps the indicator drawn at endX after the animation ends; the next animation starts
		// from a freshly computed startX.
		ta.setFillAfter(true);
		ta.setDuration(300);
		indicator.startAnimation(ta);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = super.dispatchTouchEvent(ev);
		if (result)
			requestDisallowInterceptTouchEvent(true);
		return result;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public int getCurrentItem() {
		return viewPager.getCurrentItem();
	}

	public String getCurrentName() {
		return items.get(viewPager.getCurrentItem()).getTitleText();
	}

	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onClick(View v) {
		// The tag is the tab's index in items, set when the tab was added. Clicking the already
		// selected tab does nothing; otherwise the page change comes back through onPageSelected.
		currentIndex = (Integer) v.getTag();
		if (currentIndex == previousIndex)
			return;
		viewPager.setCurrentItem(currentIndex);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return viewPager.onInterceptTouchEvent(ev);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int currentIndex) {
		this.currentIndex = currentIndex;
		TextView prelabel = findTabText(items.get(previousIndex).getTitleView());
		prelabel.setTextColor(normalColor);
		prelabel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		TextView curLabel = findTabText(items.get(this.currentIndex).getTitleView());
		curLabel.setTextColor(selectedColor);
		curLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		moveIndicator();
		previousIndex = this.currentIndex;
		if (pageChangeListener != null)
			pageChangeListener.onPageSelected(currentIndex);
	}
	/**
	 * ViewPager reports no selection when the requested page is already current, so in that case
	 * onPageSelected is called directly to still restyle the titles and notify the listener.
	 */
	public void setCurrentItem(int currentIndex){
		if (viewPager.getCurrentItem() == currentIndex) {
			this.onPageSelected(currentIndex);
		} else {
			viewPager.setCurrentItem(currentIndex);
		}
	}

	public void setNoScroll(boolean isNoscroll) {
		viewPager.setNoScroll(isNoscroll);
	}
	
	/**
	 * Serves each tab's content view as its own page key; isViewFromObject relies on
	 * instantiateItem returning the very view it adds.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		private ArrayList<View> views;

		// 构造方法，参数是各选项卡的数据，取出每页的内容面板

		public ViewPagerAdapter(ArrayList<ViewPagerModle> modles) {
			// The snapshot built here is what getCount counts; instantiateItem reads the live
			// items list instead.
			if (modles == null || modles.size() < 1)
				return;
			ArrayList<View> views = new ArrayList<View>();
			for (int i = 0; i < modles.size(); i++) {
				views.add(modles.get(i).getContentView());
			}
			this.views = views;
		}

		// 销毁position位置的界面

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(this.views.get(position));
		}

		// 获得当前界面数

		@Override
		public int getCount() {
			return this.views.size();
		}

		// 初始化position位置的界面

		@Override
		public Object instantiateItem(View container, int position) {
			View view = items.get(position).getContentView();
			((ViewPager) container).addView(view);
			return view;
		}

		// 判断是否由对象生成界面

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	/**
	 * Inflates the layout into this widget and registers it as the pager's listener, so swipes
	 * reach onPageSelected.
	 */
	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.layout_ui_viewpager,
				this, true);
		tabLayout = (LinearLayout) this.findViewById(R.id.llTop);
		viewPager = (NoScrollViewPager) this.findViewById(R.id.uiview_pager);
		indicator = (ImageView) this.findViewById(R.id.iv_gude);
		rightArrow = (ImageView) this.findViewById(R.id.iv_right);
		leftArrow = (ImageView) this.findViewById(R.id.iv_left);
		viewPager.addOnPageChangeListener(this);
		selectedColor = context.getResources().getColor(R.color.default_blue_color);
		normalColor = context.getResources().getColor(R.color.default_black_color_1);
	}

	public UIViewPager(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public UIViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	/**title:选项卡标题
	 * view：该选项卡对应的内容面板
	 * */
	public void addTab(String title, View view) {
		ViewPagerModle modle = new ViewPagerModle();// 选项卡的对象包括Title&ContentView
		modle.setTitleText(title);
		modle.setContentView(view);
		// 添加并设置选项卡的TitleView
		TextView tview = new TextView(context);
		modle.setTitleView(tview);
		this.items.add(modle);
		tview.setText(title);
		// Weight 1 gives every title in the row an equal share of its width.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, 1);
		tview.setTag(items.size() - 1);
		tview.setLayoutParams(params);
		tview.setGravity(Gravity.CENTER);
		tview.setOnClickListener(this);
		int padding = (int) (AppSettings.screenDensity * 4);
		tview.setPadding(0, padding, 0, padding);
		// With up to four tabs each new title joins the row and the width is split among them.
		// Beyond four the slot width is fixed at a quarter of the screen minus 28dp margins, and
		// the title stays out of the row until moveIndicator places it in a window.
		if (items.size() <= 4) {
			itemOffset = (int) (AppSettings.screenDensity * 4);
			int pixelWidth = AppSettings.screenWidth - 2 * itemOffset;
			tabLayout.addView(tview);
			itemWidth = pixelWidth / items.size();
		} else {
			itemOffset = (int) (AppSettings.screenDensity * 28);
			int pixelWidth = AppSettings.screenWidth - 2 * itemOffset;
			itemWidth = pixelWidth / 4;
		}
		// Centres a 30dp span inside a slot. Example: screen width 1080 px, density 3, three tabs:
		// itemOffset 12, itemWidth (1080 - 24) / 3 = 352, then itemOffset 12 + (352 - 90) / 2 =
		// 143.
		itemOffset = itemOffset
				+ (int) ((itemWidth - 30 * AppSettings.screenDensity) / 2);
		// A new adapter is set on each addition so the pager sees the new page count; reselecting
		// page 0 then restyles the titles and places the indicator for the new geometry.
		viewPager.setAdapter(new ViewPagerAdapter(this.items));
		this.onPageSelected(0);
	}

	public void addPage(String title, View view) {
		addTab(title, view);
	}

	public void addPage(String title, View view, boolean hasCorner) {
		addTabWithCorner(title, view, hasCorner);
	}

	/**
	 * Works like addTab, but the title is an inflated layout holding a text view and a corner
	 * badge whose text setCornerText can change later.
	 */
	public void addTabWithCorner(String title, View view,boolean isHasCorner) {
		ViewPagerModle modle = new ViewPagerModle();// 选项卡的对象包括Title&ContentView
		modle.setTitleText(title);
		View tabView=LayoutInflater.from(context).inflate(R.layout.view_pager_option_layout, null);
		TextView vpTextV=(TextView)tabView.findViewById(R.id.vpText);
		BubbleTextView cornerTv=(BubbleTextView)tabView.findViewById(R.id.cornerTv);
		vpTextV.setText(title);
		modle.setTitleText(title);
		modle.setContentView(view);
		modle.setHasCorner(isHasCorner);// 设置是否显示角标
		this.items.add(modle);
		// 添加并设置选项卡的TitleView
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, 1);
		tabView.setTag(items.size() - 1);
		if (isHasCorner) {// 有角标时显示角标
			cornerTv.setVisibility(View.VISIBLE);
			params.leftMargin=vpTextV.getWidth();
			AppLog.debug("UIViewPager","AddTab  cornerView = "+params.leftMargin);
		}
		tabView.setLayoutParams(params);
		tabView.setOnClickListener(this);
		int padding = (int) (AppSettings.screenDensity * 4);
		tabView.setPadding(0, padding, 0, padding);
		if (items.size() <= 4) {
			itemOffset = (int) (AppSettings.screenDensity * 4);
			int pixelWidth = AppSettings.screenWidth - 2 * itemOffset;
			tabLayout.addView(tabView);
			itemWidth = pixelWidth / items.size();
		} else {
			itemOffset = (int) (AppSettings.screenDensity * 28);
			int pixelWidth = AppSettings.screenWidth - 2 * itemOffset;
			itemWidth = pixelWidth / 4;
		}
		itemOffset = itemOffset
				+ (int) ((itemWidth - 30 * AppSettings.screenDensity) / 2);
		// The title view must be stored before onPageSelected, which looks it up through
		// findTabText.
		modle.setTitleView(tabView);//设置选项卡的TitleView
		viewPager.setAdapter(new ViewPagerAdapter(this.items));
		this.onPageSelected(0);//默认选中第一选项卡
	}

	/**
	 * Corner tabs hold their text in a child with id vpText; plain tabs are bare TextViews with no
	 * such child, so the view itself is the label.
	 */
	private TextView findTabText(View v) {
		TextView label = (TextView) v.findViewById(R.id.vpText);
		if (label == null)
			label = (TextView) v;
		return label;
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	/**
	 * Receives the selected index after the titles and the indicator have been updated.
	 */
	public interface OnPageChangeListener {
		void onPageSelected(int index);
	}

	public void setCornerText(int index,String contentText){
		if (items==null||items.size()<1) {
			return;
		}
		// index 从1开始，小于1时按第一个选项卡处理
		int position = index - 1 < 0 ? 0 : index - 1;
		// Example: index 3 addresses the third tab, at position 2 in items.
		BubbleTextView cornerView=(BubbleTextView)items.get(position).getTitleView().findViewById(R.id.cornerTv);
		if (cornerView==null) {//该选项选项卡没有角标
			return;
		}
		cornerView.setText(contentText);//角标显示文字
	}
}
