/*
 * Lets the user pick a site, plus the sites it can receive from and deliver to, then builds a save
 * request from those choices. InitUI reads two things from the launching intent: the existing
 * special-site list and an optional model being edited. From the list it derives the sites still
 * free to configure. Clicks on the three fields open pick dialogs whose listeners get this
 * activity. The save menu item runs save, which checks the fields, turns the comma-separated names
 * into JSON arrays and passes the request to SaveSiteCallback; OnRefreshData with code 1 then
 * confirms and closes the screen.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.SpecialSiteModel;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.SiteUtils;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.widget.ActionDialog;
import com.qualaro.t9.widget.ChoiceDialog;
import com.qualaro.t9.widget.LayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class AddSpecialSiteActivity extends BaseActivity implements View.OnClickListener, MessageHelper.RefreshListener {
    EditText siteEdit, endsiteEdit, sendsiteEdit;
    MessageHelper helper;
    /**
     * Set only from the "SpecialSiteModel" intent extra; while it is null, save sends id "0",
     * otherwise this model's id.
     */
    private SpecialSiteModel editingSite;

    /**
     * Replaced in InitUI by the list passed from the launching screen, and used only to exclude
     * sites that already have a setting.
     */
    private List<SpecialSiteModel> siteList = new ArrayList<>();
    // Sites that have no special setting yet
    private ArrayList<String> candidateSites = new ArrayList<String>();

    private void save() {
        String site = siteEdit.getText().toString();
        String endsiteNames = endsiteEdit.getText().toString();
        String sendsiteNames = sendsiteEdit.getText().toString();

        // Checks run in field order and stop at the first empty field, so only one error is shown
        // at a time.
        if (TextUtils.isEmpty(site)) {
            helper.showError("请选择设置站点");
            return;
        }
        if (TextUtils.isEmpty(endsiteNames)) {
            helper.showError("请选择可到货站点");
            return;
        }
        if (TextUtils.isEmpty(sendsiteNames)) {
            helper.showError("请选择可送货站点");
            return;
        }

        // Names are comma separated and empty pieces are skipped, so "A,,B" becomes
        // [{"site":"A"},{"site":"B"}]; Java's split also drops trailing empties, so "A,B," gives
        // two entries.
        String[] endsiteArray = endsiteNames.split(",");
        JSONArray endsiteArr = new JSONArray();
        for (String arr : endsiteArray) {
            if (!TextUtils.isEmpty(arr)) {
                JSONObject obj = new JSONObject();
                obj.put("site", arr);
                endsiteArr.add(obj);
            }

        }
        String[] sendsiteArray = sendsiteNames.split(",");
        JSONArray sendsiteArr = new JSONArray();
        for (String arr : sendsiteArray) {
            if (!TextUtils.isEmpty(arr)) {
                JSONObject obj = new JSONObject();
                obj.put("site", arr);
                sendsiteArr.add(obj);
            }
        }


        ServiceRequest2 params = new ServiceRequest2("USP_Save_special_site_manag_APP_V3");
        // "0" is sent when no model was passed; when editing, the model's id is sent as text, so
        // id 12 gives "12".
        params.putParam("id", editingSite == null ? "0" : ("" + editingSite.getId()));
        params.putParam("site", site);
        params.putParam("endsite", endsiteArr.toJSONString());
        params.putParam("sendsite", sendsiteArr.toJSONString());


        // The request goes to SaveSiteCallback together with this activity; the result comes back
        // through OnRefreshData.
        new SaveSiteCallback(AddSpecialSiteActivity.this, params);
    }

    @Override
    public void DataToUI() {

    }

    public void InitUI() {
        siteEdit = (EditText) findViewById(R.id.etSite);
        endsiteEdit = (EditText) findViewById(R.id.etEndsite);
        sendsiteEdit = (EditText) findViewById(R.id.etSendsite);
        siteEdit.setOnClickListener(this);
        endsiteEdit.setOnClickListener(this);
        sendsiteEdit.setOnClickListener(this);
        // Candidates are all site names minus those already in siteList: with names A, B, C and B
        // already set, the candidates are A and C. Each name is compared against every list entry.
        ArrayList<String> sites = SiteUtils.getSiteNames();
        // The list arrives as a Serializable extra and the loop below reads it directly, so the
        // launching intent must include it.
        siteList = (List<SpecialSiteModel>) getIntent().getSerializableExtra("siteList");
        editingSite = (SpecialSiteModel)
                getIntent().getSerializableExtra("SpecialSiteModel");
        boolean isOld = false;
        for (String item : sites) {
            isOld = false;
            for (int i = 0; i < siteList.size(); i++) {
                if (siteList.get(i).getSite().equals(item)) {
                    isOld = true;
                    break;
                }
            }
            if (!isOld) {
                candidateSites.add(item);
            }
        }
        // When editing, only the site field is prefilled.
        if (editingSite != null) {
            siteEdit.setText(editingSite.getSite());
        }
    }

    @Override
    public void OnRefreshData(int requestCode) {
        switch (requestCode) {
            // Code 1 marks a finished save, so the screen confirms and finishes; the list screen's
            // onRestart then reloads.
            case 1:
                try {
                    Toast.makeText(AddSpecialSiteActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Dialog dialog = null;
        // The site field offers only candidateSites, so a site that already has a setting cannot
        // be picked here. Both target fields offer every site name.
        if (v == siteEdit) {
            LayoutHelper dlg = new LayoutHelper<String>(AddSpecialSiteActivity.this);
            dlg.setTitle("请选择设置站点");
            dlg.setItems(candidateSites);
            dlg.setOnItemSelectListener(new SiteSelectListener(AddSpecialSiteActivity.this));
            dialog = dlg;
        } else if (v == endsiteEdit) {
            ChoiceDialog dlg = new ChoiceDialog(AddSpecialSiteActivity.this);
            dlg.setTitle("请选择可到货站点");
            dlg.setItems(SiteUtils.getSiteNames());
            dlg.setOnItemSelectListener(new EndSiteSelectListener(this));
            dialog = dlg;
        } else if (v == sendsiteEdit) {
            ChoiceDialog dlg = new ChoiceDialog(AddSpecialSiteActivity.this);
            dlg.setTitle("请选择可送货站点");
            dlg.setItems(SiteUtils.getSiteNames());
            dlg.setOnItemSelectListener(new SendSiteSelectListener(this));
            dialog = dlg;
        } else {
            return;
        }

        dialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_special_site);
        setTitle("新增特殊站点");
        // The helper and its refresh listener are set before InitUI and before any request so that
        // results reach OnRefreshData; setContentView must come before InitUI's findViewById
        // calls.
        helper = new MessageHelper(this);
        helper.setRefreshListener(this);
        InitUI();
        DataToUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        MenuItem item = menu.findItem(R.id.action_control);
        // The control item from the shared save menu is hidden, which leaves save as the action on
        // this screen.
        item.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_save) {
            save();
        } else if (id == R.id.action_control) {
            final ActionDialog action = new ActionDialog(AddSpecialSiteActivity.this);
            action.setItems(new String[]{"派单记录"});

            action.show();

        }

        return super.onOptionsItemSelected(item);
    }

}
