/*
 * Shows a bottom dialog with a tabbed pager of four lists, one per depth below the country, filled
 * from AMap district searches, and reports the picked place through OnClickListener. Construction
 * builds the four RecyclerViews over four shared lists, then starts an async search for the
 * country whose reply fills the first list. A tap stores the item in mCurrenItem and then does one
 * of three things: it finishes, it shows the item's cached children, or it searches by the item's
 * name. A search reply is matched to mCurrenItem by adcode before showdata moves the children into
 * the next list, rewrites the tab titles and switches page. tabName serves both as the tab titles
 * and as the pager's page count.
 */
package com.example.zckp.widget;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.example.zckp.R;
import com.example.zckp.utile.ManYunBaoConstValues;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * Bottom-sheet picker that walks administrative levels with AMap DistrictSearch, one pager page
 * per level. It finishes when the tapped item's level equals mLevel or is "street".
 */
public class ChoiceAddressDialog extends Dialog implements DistrictSearch.OnDistrictSearchListener {
    private Context mContext;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private ViewPagerAdapter viewPagerAdapter;

    /**
     * Tab titles, one per page, and its length of 4 is the pager's page count. showdata writes the
     * tapped item's name into that item's page slot and the placeholder into the next slot.
     */
    private String[] tabName = {"请选择", "", "", ""};

    private ImageView ivBtn;

    //当前选中的行政区
    private DistrictItem mCurrenItem;

    //每一级行政区对应的列表页
    private RecyclerView[] mView = new RecyclerView[4];

    //行政区数组
    private ArrayList<DistrictItem> mDataPro = new ArrayList<>();
    /**
     * Each list's adapter holds this very list object, so the lists are only cleared and refilled
     * in place, never reassigned.
     */
    private ArrayList<DistrictItem> mDataCity = new ArrayList<>();
    private ArrayList<DistrictItem> mDataArea = new ArrayList<>();
    private ArrayList<DistrictItem> mDataTown = new ArrayList<>();


    //最低筛选级别
    private String mLevel = "street";
    //创建构造方法

    public ChoiceAddressDialog(Context context) {
        super(context, R.style.DateDialog);
        mContext = context;
        // InitUI must run before DataToUI, because the country reply notifies the adapter of
        // mView[0].
        InitUI();
        DataToUI();


    }

    //处理数据到UI
    private void DataToUI() {
        querySubDistrict("中国");
    }

    //初始化UI
    private void InitUI() {
        setContentView(R.layout.layout_choice_address);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);//窗口位置
        //设置宽高
        WindowManager.LayoutParams layout = window.getAttributes();
        layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The height is a fixed fraction of the screen height stored in ManYunBaoConstValues; the
        // width fills the screen.
        layout.height = (int) (ManYunBaoConstValues.Screen_Height * 0.618);
        window.setAttributes(layout);
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        ivBtn = findViewById(R.id.iv_btn);
        //设置按钮点击事件
        ivBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        RecyclerView v1 = getview(mDataPro);
        RecyclerView v2 = getview(mDataCity);
        RecyclerView v3 = getview(mDataArea);
        RecyclerView v4 = getview(mDataTown);
        // Filling the array here lets the pager adapter and showdata address pages by index.
        mView[0] = v1;
        mView[1] = v2;
        mView[2] = v3;
        mView[3] = v4;

        viewPagerAdapter = new ViewPagerAdapter();
        viewPager.setAdapter(viewPagerAdapter);
        // The tabs take their text from getPageTitle, so changing tabName only shows after the
        // pager adapter is notified.
        tabLayout.setupWithViewPager(viewPager);
    }

    private RecyclerView getview(ArrayList<DistrictItem> data) {
        // Builds a full-size vertical list whose adapter wraps the given list by reference and
        // sends taps to itemclick.
        RecyclerView v = new RecyclerView(mContext);
        ViewGroup.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(params);
        SpinnerAdapter adapter = new SpinnerAdapter(data);
        v.setLayoutManager(new LinearLayoutManager(mContext));
        v.setAdapter(adapter);
        adapter.listener = itemclick;
        return v;
    }

    /**
     * 根据输入关键字检索行政区
     *
     * @param query
     */
    private void querySubDistrict(String query) {
        // Each call makes a new DistrictSearch. Nothing links a reply to its query, so
        // onDistrictSearched tells replies apart only by level and adcode.
        DistrictSearch districtSearch = new DistrictSearch(mContext);
        //设置监听回调
        districtSearch.setOnDistrictSearchListener(this);
        //keywords是关键字，比如省行政区取名是“北京市”，城市是“北京”，
        // 区县名称是“海淀区”等；
        // 街道是“北清路”等；
        // 小区是：“北大路小区”等
        DistrictSearchQuery innerQuery = new DistrictSearchQuery();
        innerQuery.setKeywords(query);
        districtSearch.setQuery(innerQuery);
        // Returns at once; the result comes later through onDistrictSearched.
        districtSearch.searchDistrictAsyn();
    }

    // 行政区查询回调接口
    @Override
    public void onDistrictSearched(DistrictResult districtResult) {


        // A null result is ignored. Code 1000 is handled as success, and any other code is shown
        // as a toast of the bare number.
        if (districtResult != null) {
            if (districtResult.getAMapException().getErrorCode() == 1000) {
                ArrayList<DistrictItem> data = districtResult.getDistrict();
                if (data.size() > 0) {
                    for (DistrictItem item : data) {
                        //找国家
                        if (item.getLevel().equals("country")) {
                            // A country item refreshes only the first page's list; tabs and the
                            // current page stay as they are.
                            mDataPro.clear();
                            mDataPro.addAll(item.getSubDistrict());
                            mView[0].getAdapter().notifyDataSetChanged();
                        } else {
                            // Any other item counts only if its adcode matches the last tapped
                            // item. Its children are cached on that item so a later tap skips the
                            // search, and the loop stops at the first match.
                            if (mCurrenItem.getAdcode().equals(item.getAdcode())) {
                                //找到了当前选中的行政区
                                mCurrenItem.setSubDistrict((ArrayList<DistrictItem>) item.getSubDistrict());
                                showdata();
                                break;
                            }

                        }
                    }
                }

            } else {
                Toast.makeText(mContext, String.valueOf(districtResult.getAMapException().getErrorCode()), Toast.LENGTH_SHORT).show();
            }

        }
    }

    //点击事件的实现
    private OnItemCilckListener itemclick = new OnItemCilckListener() {
        @Override
        public void OnItemCilck(DistrictItem item, int position) {

            // Stored before branching, so that showdata or the reply to the search below sees this
            // item.
            mCurrenItem = item;
            // Tapping an item at the configured final level, or a street, ends the selection and
            // reports the tab titles. Any other level opens the next page.
            if (mCurrenItem.getLevel().equals(mLevel) || mCurrenItem.getLevel().equals("street")) {
                //选择结束
                String area = "";
                // The center coordinates become strings by concatenation with an empty string.
                String latitude = "" + mCurrenItem.getCenter().getLatitude();//纬度
                String longitude = "" + mCurrenItem.getCenter().getLongitude();//经度
                // The tapped name goes to street only when mLevel is "street"; for city or
                // district it reaches the result through the city argument or the tab text
                // instead.
                String street = (mLevel.equals("street")) ? mCurrenItem.getName() : "";
                if (clickListener != null) {
                    // Province is passed as its tab text, and so is city unless the tapped item is
                    // the city itself. For district and town the
                    // placeholder becomes an empty string. The town falls back to area, which is
                    // always "" here.
                    clickListener.OnClick(tabName[0], (mLevel.equals("city")) ? mCurrenItem.getName() : tabName[1],
                            (!tabName[2].equals("请选择")) ? tabName[2] : ""
                            , (!tabName[3].equals("请选择")) ? tabName[3] : area, street, latitude, longitude);
                }
                // Dismisses even when no listener is set, so the result is then lost.
                dismiss();
                return;
            } else {
                // With no cached children, the search by name continues in onDistrictSearched.
                // Otherwise the children from an earlier search are shown straight away.
                if (item.getSubDistrict().size() == 0) {
                    querySubDistrict(item.getName());
                } else {
                    showdata();
                }
            }


        }
    };

    /*
    展示数据
     */
    private void showdata() {

        // Guards against a call before any tap has set the current item.
        if (mCurrenItem == null) {
            return;
        }
        ArrayList<DistrictItem> arr = (ArrayList<DistrictItem>) mCurrenItem.getSubDistrict();
        int page = 0;

        // The level picks the page that will show the children: a province goes to 1, a city to 2
        // and a district to 3. Each case clears the selection mark on the tapped page's siblings,
        // loads the children, and empties the deeper lists and tabs so an earlier deeper choice
        // does not linger.
        switch (mCurrenItem.getLevel()) {
            case "province":
                page = 1;
                for (DistrictItem item : mDataPro) {
                    // An empty boundary array is the unselected mark; onBindViewHolder highlights
                    // only items whose array has exactly one entry.
                    item.setDistrictBoundary(new String[0]);
                }
                mDataCity.clear();
                mDataCity.addAll(arr);
                mDataArea.clear();
                mDataTown.clear();
                tabName[2] = "";
                tabName[3] = "";
                mView[2].getAdapter().notifyDataSetChanged();
                mView[3].getAdapter().notifyDataSetChanged();
                break;
            case "city":
                page = 2;
                for (DistrictItem item : mDataCity) {
                    item.setDistrictBoundary(new String[0]);
                }
                mDataArea.clear();
                mDataArea.addAll(arr);
                mDataTown.clear();
                tabName[3] = "";
                mView[3].getAdapter().notifyDataSetChanged();
                break;
            case "district":
                page = 3;
                for (DistrictItem item : mDataArea) {
                    item.setDistrictBoundary(new String[0]);
                }
                mDataTown.clear();
                mDataTown.addAll(arr);
                break;
        }
        // A one-entry array marks the tapped item as selected. Example: tapping a city gives page
        // 2, so tabName[1] becomes the city's name, tabName[2] the placeholder, and tabName[3]
        // stays "" from the city case.
        mCurrenItem.setDistrictBoundary(new String[]{""});
        // The tapped level's tab takes the item's name, and the next tab becomes the placeholder.
        // After a province or a city, tabs further on are emptied.
        tabName[page - 1] = mCurrenItem.getName();
        tabName[page] = "请选择";
        // Both lists are refreshed, the tapped page to redraw the highlight and the next page to
        // show the new children.
        mView[page - 1].getAdapter().notifyDataSetChanged();
        mView[page].getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(page);
        // Notifying the pager adapter makes the tabs re-read their titles from tabName.
        viewPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Pages are the prebuilt views in mView. They are added to and removed from the container as
     * the pager asks, and they are never recreated.
     */
    class ViewPagerAdapter extends PagerAdapter {
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(mView[position]);
            return mView[position];

        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(mView[position]);

        }

        @Override
        public int getCount() {
            // Always 4 pages, including pages whose list and title are still empty.
            return tabName.length;
        }


        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
        //标题
        @Override
        public CharSequence getPageTitle(int position) {
            return tabName[position];
        }
    }

    //创建适配器
    private class SpinnerAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * Set by getview right after the adapter is created.
         */
        private OnItemCilckListener listener;
        private ArrayList<DistrictItem> mData = null;

        public SpinnerAdapter(ArrayList<DistrictItem> data) {
            mData = data;
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
            // The item's districtBoundary length serves as the selection flag set by showdata, not
            // as boundary data.
            DistrictItem item = mData.get(position);
            //设置颜色
            boolean isSelect = item.districtBoundary().length == 1;

            viewHolder.settext(item.getName(), isSelect);

            // The position is captured when the row is bound, and mData is read again only when
            // the tap happens.
            viewHolder.ItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.OnItemCilck(mData.get(position), position);
                    }
                }
            });
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.layout_address_items, viewGroup, false);
            ViewHolder holder = new ViewHolder(v);
            return holder;
        }
    }

    //点击的接口
    public interface OnItemCilckListener {
        void OnItemCilck(DistrictItem item, int position);
    }

    /**
     * Holds the row's text view and keeps the root view so the adapter can attach the tap handler.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView lab;
        public View ItemView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            lab = itemView.findViewById(R.id.textview);
            ItemView = itemView;
        }

        public void settext(CharSequence text, boolean isSelect) {
            lab.setText(text);
            // Highlighted items use one color resource and all others the default black.
            int color = mContext.getResources().getColor((isSelect) ? R.color.yelvse : R.color.default_black_color);
            lab.setTextColor(color);
        }

    }

    //点击事件的接口
    public void setOnClickListener(OnClickListener listener) {
        // Must be set before the final tap, or the chosen address is not reported.
        this.clickListener = listener;
    }

    //点击的接口
    public interface OnClickListener {
        /**
         * Every argument is a non-null string. Levels left unfilled, and street unless the final
         * level is "street", come as empty strings.
         */
        void OnClick(@NonNull String province, @NonNull String city, @NonNull String district, @NonNull String town, @NonNull String street, @NonNull String latitude, @NonNull String longitude);
    }

    private OnClickListener clickListener;

    /**
     * 设置当前选中的级别
     *
     * @param level
     */
    public void setSelectLevel(int level) {
        // Call before the user makes a choice. 1 and any unlisted value give "street", 2 gives
        // "city" and 3 gives "district".
        switch (level) {
            case 1:
                mLevel = "street";
                break;
            case 2:
                mLevel = "city";
                break;
            case 3:
                mLevel = "district";
                break;
            default:
                mLevel = "street";
        }

    }
}
