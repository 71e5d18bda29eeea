package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * A tap on a special-site setting opens it in the form for editing, with the loaded list so the
 * site picker leaves out sites that already have a setting.
 */
class SiteItemClickListener implements AdapterView.OnItemClickListener {
    private final SpecialSiteActivity activity;

    SiteItemClickListener(SpecialSiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, AddSpecialSiteActivity.class);
        intent.putExtra("type", "edit");
        intent.putExtra("siteList", (Serializable) activity.siteList);
        intent.putExtra("SpecialSiteModel", activity.siteList.get(position));
        activity.startActivity(intent);
    }
}
