/*
 * Walks the user down administrative levels, from a country-level search through province, city
 * and district to street, using asynchronous AMap district searches. Each level has one ViewPager
 * page and one tab. The constructor builds four RecyclerView pages over the shared lists
 * provinces, citys, districts and streets, then starts a country-level search so
 * onDistrictSearched can fill the province page. A tap either reports the chosen area and closes
 * the dialog (street level), fetches the item's children by name when none are loaded, or calls
 * showNextLevel, which fills the next list, clears deeper lists and titles and moves the pager. An
 * item is marked selected by giving its districtBoundary a one-element array, which the adapter
 * draws in a highlight colour.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.google.android.material.tabs.TabLayout;
import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;

import java.util.ArrayList;

public class AreaPickDialog extends Dialog implements
        DistrictSearch.OnDistrictSearchListener {
    public interface AddressItemListener {
        void OnItemCilck(DistrictItem item, int position);
    }

    public interface AreaSelectListener {
        void OnClick(String province, String city, String district, String street, String streetName, String latitude, String longitude);
    }

    TabLayout tablayout;
    ViewPager viewpager;
    ImageView iv_btn;
    private AreaPickDialog.AreaSelectListener listener;

    private Context context;

    /**
     * Titles of the four tabs, read by AreaPagerAdapter.getPageTitle. Each index holds either the
     * name picked at that level or the placeholder for the level now being chosen. An empty string
     * leaves the tab with no text for a level not reached yet.
     */
    private String[] tabTitles = {"请选择", "", "", ""};

    /**
     * The pages are created once and reused; the pager adds and removes these same views and never
     * inflates new ones.
     */
    private RecyclerView[] pageViews = new RecyclerView[4];
    private AreaPagerAdapter pagerAdapter;

    /**
     * Each list is shared by reference with one AddressAdapter. The lists are cleared and refilled
     * in place and never reassigned, so the adapters keep seeing them.
     */
    private ArrayList<DistrictItem> provinces = new ArrayList<>();
    private ArrayList<DistrictItem> citys = new ArrayList<>();
    private ArrayList<DistrictItem> districts = new ArrayList<>();
    private ArrayList<DistrictItem> streets = new ArrayList<>();

    /**
     * The last tapped item. onDistrictSearched matches returned results against its adcode, and
     * showNextLevel reads its level and children.
     */
    private DistrictItem selectedItem;

    /**
     * The deepest level the picker goes down to; tapping an item at this level ends the selection.
     */
    private String streetLevel = "street";

    private AddressItemListener itemListener = new AddressItemListener() {
        @Override
        public void OnItemCilck(DistrictItem item, int position) {
            selectedItem = item;
            // There are three outcomes: a street-level item finishes, an item with no loaded
            // children starts a search by its name, and any other item shows its children.
            if (selectedItem.getLevel().equals(streetLevel)) {
                // 已选择到街道，返回数据
                String la = "" + selectedItem.getCenter().getLatitude();
                String lo = "" + selectedItem.getCenter().getLongitude();
                // With streetLevel as "street", the tapped item's own name is passed as
                // streetName.
                String strName = streetLevel.equals("street") ? selectedItem.getName() : "";
                if (listener != null)
                    listener.OnClick(tabTitles[0], tabTitles[1], tabTitles[2].equals("请选择") ? "" : tabTitles[2], tabTitles[3].equals("请选择") ? "" : tabTitles[3], strName, la, lo);
                dismiss();
            } else if (item.getSubDistrict().size() == 0) {
                // 没有更下级，直接返回数据
                searchDistricts(item.getName());
            } else {
                // 显示下级
                showNextLevel();
            }
        }
    };

    public AreaPickDialog(Context context) {
        super(context, R.style.DateDialog);
        this.context = context;
        initViews();
        searchCountry();
    }

    /**
     * 请求后返回，区域数据列表
     *
     * @param result
     */
    @Override
    public void onDistrictSearched(DistrictResult result) {
        if (result != null) {
            // Error code 1000 takes the data branch; any other code is shown as a bare number in a
            // toast.
            if (result.getAMapException().getErrorCode() == 1000) {
                ArrayList<DistrictItem> districts = result.getDistrict();
                if (districts.size() > 0) {
                    for (DistrictItem district : districts) {
                        // A country-level result, from the first search, refills the province
                        // page. Any other result is a child lookup for the tapped item.
                        if (district.getLevel().equals("country")) {
                            provinces.clear();
                            provinces.addAll((ArrayList<DistrictItem>) district.getSubDistrict());
                            pageViews[0].getAdapter().notifyDataSetChanged();
                        } else {
                            // Only the result whose adcode matches the tapped item is used, and
                            // the loop stops there. Its children are stored on selectedItem, so a
                            // later tap on the same item goes straight to showNextLevel without
                            // another search.
                            if (selectedItem.getAdcode().equals(district.getAdcode())) {
                                selectedItem.setSubDistrict((ArrayList<DistrictItem>) district.getSubDistrict());
                                showNextLevel();
                                break;
                            }
                        }
                    }
                }
            } else {
                Toast.makeText(context, String.valueOf(result.getAMapException().getErrorCode()), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initViews() {
        setContentView(R.layout.layout_choice_address);

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is 0.618 of the screen height kept in AppSettings, cut to an int: 1920 px
        // gives 1186 px.
        params.height = (int) (AppSettings.screenHeight * 0.618);
        window.setAttributes(params);

        tablayout = findViewById(R.id.tablayout);
        viewpager = findViewById(R.id.viewpager);

        iv_btn = findViewById(R.id.iv_btn);
        iv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Order matters: pageViews[i] must show the list for level i, because showNextLevel
        // refreshes pages by index.
        RecyclerView view1 = createPageView(provinces);
        RecyclerView view2 = createPageView(citys);
        RecyclerView view3 = createPageView(districts);
        RecyclerView view4 = createPageView(streets);
        pageViews[0] = view1;
        pageViews[1] = view2;
        pageViews[2] = view3;
        pageViews[3] = view4;
        pagerAdapter = new AreaPagerAdapter();
        viewpager.setAdapter(pagerAdapter);
        // Tab labels come from getPageTitle, so they follow tabTitles whenever the pager adapter
        // is notified.
        tablayout.setupWithViewPager(viewpager);
    }

    /**
     * 显示下一级的区域，街道
     */
    private void showNextLevel() {
        if (selectedItem == null)
            return;
        // showIndex is the page for the level below the tapped item: 1 for a province, 2 for a
        // city, 3 for a district.
        int showIndex = 0;
        ArrayList<DistrictItem> nextItems = (ArrayList<DistrictItem>) selectedItem.getSubDistrict();
        switch (selectedItem.getLevel()) {
            case "province":
                for (DistrictItem province : provinces) {
                    // Removes the highlight from every province by giving it an empty boundary
                    // array.
                    province.setDistrictBoundary(new String[]{});
                } // 清楚选中状态
                // Choosing a new province drops the city, district and street choices made under
                // the old one and blanks their tabs.
                citys.clear();
                citys.addAll(nextItems);
                districts.clear();
                streets.clear();
                tabTitles[2] = "";
                tabTitles[3] = "";
                pageViews[2].getAdapter().notifyDataSetChanged();
                pageViews[3].getAdapter().notifyDataSetChanged();
                showIndex = 1;
                break;
            case "city":
                for (DistrictItem city : citys) {
                    city.setDistrictBoundary(new String[]{});
                } // 清除选中状态
                // The same reset one level down: the street list and its tab are emptied.
                districts.clear();
                districts.addAll(nextItems);
                streets.clear();
                tabTitles[3] = "";
                pageViews[3].getAdapter().notifyDataSetChanged();
                showIndex = 2;
                break;
            case "district":
                // 获取可能存在的街道数据
                for (DistrictItem district : districts) {
                    district.setDistrictBoundary(new String[]{});
                } // 清除选中状态
                // Streets are the deepest level, so only the street list is replaced.
                streets.clear();
                streets.addAll(nextItems);
                showIndex = 3;
                break;
            default:
                break;
        }
        selectedItem.setDistrictBoundary(new String[]{""}); // 设置联级后的选中状态
        tabTitles[showIndex - 1] = selectedItem.getName();// 设置前一个Tab显示选中的选项
        tabTitles[showIndex] = "请选择";

        // Redraws the parent page so it shows the new highlight, and the child page so it shows
        // the new items.
        pageViews[showIndex - 1].getAdapter().notifyDataSetChanged();
        pageViews[showIndex].getAdapter().notifyDataSetChanged();
        viewpager.setCurrentItem(showIndex); // 滚动到下一页
        // Notifying the pager adapter refreshes the tab labels from tabTitles.
        viewpager.getAdapter().notifyDataSetChanged();
    }

    /**
     * 开始请求国家级数据
     */
    private void searchCountry() {
        // Its country-level result is the one that fills the province page.
        searchDistricts("中国");
    }

    /**
     * 根据名称查询行政区数据
     *
     * @param name
     */
    private void searchDistricts(String name) {
        // A new DistrictSearch is made for each query. Every result comes back through
        // onDistrictSearched, where the level and adcode checks decide which list it updates.
        DistrictSearch mDistrictSearch = new DistrictSearch(context);
        mDistrictSearch.setOnDistrictSearchListener(this);

        DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
        districtSearchQuery.setKeywords(name);
        mDistrictSearch.setQuery(districtSearchQuery);
        mDistrictSearch.searchDistrictAsyn();
    }

    /**
     * 创建 tab的内容页面
     *
     * @param items
     * @return
     */
    private RecyclerView createPageView(ArrayList<DistrictItem> items) {
        RecyclerView view = new RecyclerView(context);
        view.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT));
        AddressAdapter addressadapter = new AddressAdapter(items);
        view.setLayoutManager(new LinearLayoutManager(context));
        view.setAdapter(addressadapter);
        // Clicks read this field at tap time, so setting it after setAdapter is enough.
        addressadapter.listener = itemListener;
        return view;
    }

    public void setListener(AreaSelectListener listener) {
        this.listener = listener;
    }

    private class AddressViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        public View rootView;

        public AddressViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.textview);
            rootView = view;
        }


        public void settext(CharSequence text, boolean selected) {
            textView.setText(text);
            // A selected row uses the highlight colour; any other row uses the default black.
            int c = selected ? context.getResources().getColor(R.color.yelvse)
                    : context.getResources().getColor(R.color.default_black_color);
            textView.setTextColor(c);
        }
    }

    private class AddressAdapter extends RecyclerView.Adapter<AddressViewHolder> {
        private ArrayList<DistrictItem> items;
        private AddressItemListener listener;

        public AddressAdapter(ArrayList<DistrictItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_address_items, parent, false);
            return new AddressViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AddressViewHolder holder, int position) {
            DistrictItem item = items.get(position);
            // An item counts as selected only when its districtBoundary has exactly one element,
            // which is the marker showNextLevel sets; its siblings get empty arrays.
            holder.settext(item.getName(), item.districtBoundary().length == 1);
            holder.rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The item is read again at tap time, so the listener gets whatever sits at
                    // that index in the shared list.
                    if (listener != null)
                        listener.OnItemCilck(items.get(position), position);
                }
            });
        }
    }

    class AreaPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // There are always four pages, including levels not reached yet, which show empty
            // lists.
            return tabTitles.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            // Pages are matched by identity, because instantiateItem returns the page view itself
            // as its key.
            return arg0 == arg1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RecyclerView view;
            view = pageViews[position];
            container.addView(view);
            AppLog.debug("AreaPickView", "------------instantiateItem");

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the stored page for that position; the same view is added back by
            // instantiateItem.
            container.removeView(pageViews[position]);
            AppLog.debug("AreaPickView", "------------destroyItem");
        }
    }
}
