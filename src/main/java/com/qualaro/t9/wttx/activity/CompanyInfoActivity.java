/*
 * Builds a short menu in a RecyclerView and opens the activity attached to the tapped entry.
 * onCreate must run InitUI before DataToUI, because DataToUI fills the list the adapter was given
 * and then notifies that adapter. Taps come back from MenuAdapter to onItemClick, which looks the
 * entry up by position in the same list.
 */
package com.qualaro.t9.wttx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.adapter3.MenuAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.SettingMenuItem;

import java.util.ArrayList;

public class CompanyInfoActivity extends BaseActivity implements MenuAdapter.MenuItemClickListener{
    private RecyclerView menuList = null;
    /**
     * Shared with MenuAdapter, which is built over this list, so entries added later appear once
     * notifyDataSetChanged is called.
     */
    private ArrayList<SettingMenuItem> menuItems = new ArrayList<SettingMenuItem>();
    private MenuAdapter menuAdapter;

    @Override
    public void DataToUI() {
        menuItems.add(new SettingMenuItem("公司信息", "",  R.mipmap.icon_gszl_gsxx, R.mipmap.icon_set_more, -1, 1,CompanyDetailActivity.class));
        // Entries built with a null class have no destination, and onItemClick returns early when
        // one of them is tapped.
        menuItems.add(new SettingMenuItem("",0, 0,3, null));
        menuItems.add(new SettingMenuItem("网点信息", "",  R.mipmap.icon_gszl_wdxx, R.mipmap.icon_set_more, -1, 1,WebInfoDetailActivity.class));
        menuItems.add(new SettingMenuItem("",0, 0,3,null));
        menuItems.add(new SettingMenuItem("线路信息", "",  R.mipmap.icon_gszl_xlxx, R.mipmap.icon_set_more, -1, 1,LineInformationActivity.class));
        menuAdapter.notifyDataSetChanged();

    }

    public void InitUI() {
        menuList = findViewById(R.id.rlv);
        menuAdapter = new MenuAdapter(this, menuItems);
        menuAdapter.setMenuItemClickListener(CompanyInfoActivity.this);
        menuList.setLayoutManager(new LinearLayoutManager(this));
        menuList.setAdapter(menuAdapter);

    }
    @Override
    public void onItemClick(View view, int position) {
        SettingMenuItem item = menuItems.get(position);
        Class ClassObj = item.ClassObj;
        if(ClassObj == null){
            return;
        }
        Intent intent = new Intent(this, ClassObj);
        // The tapped entry's name is passed to the next screen under the "Title" key.
        intent.putExtra("Title", item.Name);

        startActivity(intent);


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wt_activity_company_info);
        InitUI();
        DataToUI();
    }

}
