/*
 * Shows two grids of goods-payment menu entries and fills the first grid's entries with counts
 * from the server. onCreate runs InitUI, which binds both RecyclerViews and the MessageHelper, and
 * then DataToUI, which needs those views and the helper. DataToUI takes two groups from
 * menuGroups, keeps only entries whose Tag the session permits, and builds one MenuAdapter2 per
 * grid. It then posts a request whose reply sets Remark and M_Index on matching main-grid entries
 * and calls refreshData(0), whose listener redraws only the main grid.
 */
package com.qualaro.t9.activity.HomeCenter.Verification;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.MenuAdapter2;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.MenuItem;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.TableDividerDecoration;

import java.util.ArrayList;

public class HuoKuanXZActivity extends BaseActivity {

    //菜单样式
    public static int spanCount = 2;
    /**
     * Permitted entries of group 0; the adapter and its click listener read this same list, so a
     * clicked position always maps to the entry drawn there.
     */
    public ArrayList<MenuItem> mainMenuItems = new ArrayList<>();
    /**
     * Permitted entries of group 1; the server reply never touches these, so they show no counts.
     */
    public ArrayList<MenuItem> subMenuItems = new ArrayList<>();
    RecyclerView rvMain;
    RecyclerView rvMain2;
    MenuAdapter2 mainAdapter;
    MenuAdapter2 subAdapter;
    private MessageHelper loadingHelper;
    /**
     * Captured once at construction and used only for permission checks; the request below calls
     * getInstance again.
     */
    private AppSettings userSession = AppSettings.getInstance();
    private GridLayoutManager mainLayoutManager;
    private GridLayoutManager subLayoutManager;

    @Override
    public void DataToUI() {
        // The result must hold at least two lists: index 0 feeds the main grid and index 1 the sub
        // grid; any further groups are ignored.
        ArrayList<ArrayList<MenuItem>> paymentMenus = menuGroups();
        for (MenuItem item : paymentMenus.get(0)) {
            // Skipping unpermitted entries can leave a grid empty; the lists are appended to
            // without clearing, so each call of DataToUI adds the permitted entries again.
            if (!userSession.hasPermission(item.Tag)) {
                continue;
            }
            mainMenuItems.add(item);
        }
        for (MenuItem item : paymentMenus.get(1)) {
            if (!userSession.hasPermission(item.Tag)) {
                continue;
            }
            subMenuItems.add(item);
        }


        mainAdapter = new MenuAdapter2(this, mainMenuItems,
                new MenuAdapter2.MenuItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        MenuItem item = mainMenuItems.get(position);
                        Intent intent = new Intent();
                        intent.putExtra("Title", item.Name);
                        intent.putExtra("Tag", item.Tag);
                        intent.putExtra("Resource", item.Resource);
                        // NoteCount is the fixed value 4 for entries from both grids; the target
                        // screen comes from the entry's ClassObj.
                        intent.putExtra("NoteCount", 4);
                        intent.setClass(HuoKuanXZActivity.this, item.ClassObj);
                        startActivity(intent);
                    }
                });
        rvMain.setAdapter(mainAdapter);

        subAdapter = new MenuAdapter2(this, subMenuItems,
                new MenuAdapter2.MenuItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        MenuItem item = subMenuItems.get(position);
                        Intent intent = new Intent();
                        intent.putExtra("Title", item.Name);
                        intent.putExtra("Tag", item.Tag);
                        intent.putExtra("Resource", item.Resource);
                        intent.putExtra("NoteCount", 4);
                        intent.setClass(HuoKuanXZActivity.this, item.ClassObj);
                        startActivity(intent);
                    }
                });
        rvMain2.setAdapter(subAdapter);

        // The user is identified to the server by site, webid and username of the current user.
        String site = AppSettings.getInstance().getCurrentUser().getBSite();
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_HK_TOTAL_GL_APP");
        request.putParam("bsite", site);
        request.putParam("webid", AppSettings.getInstance().getCurrentUser().getWebid());
        request.putParam("createy", AppSettings.getInstance().getCurrentUser().getUsername());
        ApiClient apiClient = new ApiClient();
        apiClient.postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String responseBody, int statusCode) {
                try {
                    // The reply must be a JSON array of objects with type, num and ps; for each
                    // main entry the first object whose type equals its Name wins. Example: Name
                    // "X" with [{"type":"X","num":"","ps":3}] gives Remark "0" and M_Index 3.
                    JSONArray jsonArray = JSON.parseArray(responseBody);
                    for (MenuItem item : mainMenuItems) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (item.Name.equals(jsonObject.getString("type"))) {
                                item.Remark = TextUtils.isEmpty(jsonObject.getString("num")) ? "0" : jsonObject.getString("num");
                                item.M_Index = jsonObject.getInteger("ps");
                                break;
                            }
                        }
                    }
                    // Only mainAdapter is redrawn by this refresh, which is enough because only
                    // main entries change.
                    loadingHelper.refreshData(0);
                } catch (Exception e) {
                    // A reply that is not an array shows the raw body; entries matched before the
                    // exception keep their new values but are not redrawn.
                    loadingHelper.showError(responseBody);
                }
            }

            // A failed request is silent: no error is shown and the counts stay unset.
            @Override
            public void onFailure(String errorMessage) {
            }
        });
    }

    /** The two menu groups shown: the goods-payment menus here. */
    protected ArrayList<ArrayList<MenuItem>> menuGroups() {
        // A subclass overriding this changes both grids at once, since DataToUI reads groups 0 and
        // 1 from whatever it returns.
        return MenuManager.getInstance().getPaymentMenus();
    }

    public void InitUI() {
        rvMain = (RecyclerView) findViewById(R.id.gvMain);
        // spanCount is read here, when InitUI runs, so changing the static field afterwards does
        // not resize an existing grid; the sub grid always uses 4 columns and no dividers.
        mainLayoutManager = new GridLayoutManager(this, spanCount);
        rvMain.addItemDecoration(new TableDividerDecoration(this, 0, spanCount));
        rvMain.setLayoutManager(mainLayoutManager);

        rvMain2 = (RecyclerView) findViewById(R.id.gvMain2);
        subLayoutManager = new GridLayoutManager(this, 4);
        rvMain2.setLayoutManager(subLayoutManager);

        loadingHelper = new MessageHelper(this);
        loadingHelper.setRefreshListener(new MessageHelper.RefreshListener() {
            @Override
            public void OnRefreshData(int msgWhat) {
                // The null check covers a refresh arriving before DataToUI has built the adapter.
                if (mainAdapter != null) {
                    mainAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before InitUI looks up views, and InitUI must finish before
        // DataToUI uses rvMain, rvMain2 and loadingHelper.
        setContentView(R.layout.activity_huokuanxz);
        InitUI();
        DataToUI();
    }
}
