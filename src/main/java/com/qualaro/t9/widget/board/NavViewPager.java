/*
 * Composite view that inflates a layout holding a tab strip, a NoScrollViewPager, a row of small
 * indicator bars and a toggle button. Pages are added one at a time with a title. The titles and
 * views live in two parallel lists that the inner adapter reads, and each page also gets an
 * indicator bar in the guide row. Page changes recolour the indicator bars so only the current
 * page's bar is highlighted, and the toggle button shows or hides both the pager and the indicator
 * row.
 */
package com.qualaro.t9.widget.board;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.widget.NoScrollViewPager;

import java.util.ArrayList;

public class NavViewPager extends LinearLayout {
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private TabPagerAdapter adapter;
    private LinearLayout guideLayout;
    private Context context;
    /**
     * Parallel to pages and tabViews: index i in each list belongs to the same page, which addPage
     * keeps true by appending to all three together.
     */
    private ArrayList<String> titles = new ArrayList<String>();
    private ArrayList<View> pages = new ArrayList<View>();
    private TextView toggleButton;
    /**
     * Indicator bar size in pixels, set from the screen density in initView; addPage relies on
     * these being set first.
     */
    private int tabWidth = 0;
    private int tabHeight = 0;
    private ArrayList<View> tabViews = new ArrayList<>();

    public NavViewPager(Context context) {
        this(context, null);
    }

    /**
     * Colours every indicator bar and gives the highlight colour only to the one at index; an
     * index outside the list leaves all bars in the normal colour.
     */
    private void setSelectTab(int index) {
        for (int i = 0; i < tabViews.size(); i++) {
            View tabView = (View) tabViews.get(i);
            LinearLayout.LayoutParams layParam = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            if (i == index) {
                tabView.setBackgroundColor(getResources().getColor(R.color.newblue));
            } else {
                tabView.setBackgroundColor(getResources().getColor(R.color.report_title_bg));
            }
        }
    }

    public void setRightBtnVisibility(boolean b) {
        toggleButton.setVisibility(b == true ? View.VISIBLE : View.GONE);
    }

    public void setTopTitleVisibility(boolean b) {
        // Looks the view up in the inflated layout on each call, so that layout must contain it.
        findViewById(R.id.llTop).setVisibility(b == true ? View.VISIBLE : View.GONE);
    }

    public NavViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stored before initView because inflation uses this context.
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_nav_uiviewpager, this);
        tabLayout = (TabLayout) findViewById(R.id.tlnav);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        guideLayout = (LinearLayout) findViewById(R.id.llguid);
        toggleButton = (TextView) findViewById(R.id.labClose);

        // Converts 20 by 4 density-independent units to pixels; density 3 gives 60 by 12 pixels.
        tabWidth = (int) (20 * AppSettings.screenDensity);
        tabHeight = (int) (4 * AppSettings.screenDensity);

        adapter = new TabPagerAdapter();
        viewPager.setAdapter(adapter);
        // Tabs are built from the adapter's page titles, so tab labels follow the titles passed to
        // addPage.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        toggleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own text holds the state: when it shows the expand label, a click
                // shows the pager and indicators and switches to the collapse label with an up
                // arrow; any other text hides them and switches back.
                if (toggleButton.getText().toString().equals("展开")) {
                    toggleButton.setText("折叠");
                    toggleButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_up2_8, 0);
                    viewPager.setVisibility(VISIBLE);
                    guideLayout.setVisibility(VISIBLE);
                } else {
                    toggleButton.setText("展开");
                    toggleButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_down2_8, 0);
                    viewPager.setVisibility(GONE);
                    guideLayout.setVisibility(GONE);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Keeps the indicator row in step with the current page, whether it changed by
                // swipe or by a tab tap.
                setSelectTab(arg0);
            }
        });
    }

    public void addPage(String title, View view) {
        titles.add(title);
        pages.add(view);
        // Tells the adapter that the count changed so the pager and tab strip pick up the new
        // page.
        adapter.notifyDataSetChanged();

        // guide indicator for the new page
        View tabView = new View(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabWidth, tabHeight);
        params.leftMargin = (int) (1 * AppSettings.screenDensity);
        params.rightMargin = (int) (1 * AppSettings.screenDensity);

        tabView.setLayoutParams(params);
        tabView.setBackgroundColor(getResources().getColor(R.color.report_title_bg));
        tabViews.add(tabView);
        guideLayout.addView(tabView);

        // Each addition moves the highlight back to the first bar, whatever page is showing.
        this.setSelectTab(0);
    }

    /**
     * Serves the stored page views directly instead of creating them, so the same view object is
     * reused each time the pager shows that position.
     */
    private class TabPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity, the same object that instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // The stored view is attached as it is; it must not already have a parent, or addView
            // throws.
            View view = pages.get(position);
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
