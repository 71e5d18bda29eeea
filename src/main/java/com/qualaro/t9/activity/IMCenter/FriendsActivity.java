/*
 * Shows three contact tabs, own company, service and friends, each an ExpandableListView page in a
 * UIViewPager, and opens ChatToFriendsActivity for a tapped contact. onCreate builds the pages and
 * registers this activity with a MessageHelper, then posts the current user's login data through
 * ApiClient with a FriendsLoadCallback. OnRefreshData with code 0 builds the three ContactAdapters
 * from userLogin, so userLogin must be set before that call. onChildClick passes the chosen
 * contact and imUser as the "ChatTo" and "Mine" extras.
 */
package com.qualaro.t9.activity.IMCenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.User;
import com.qualaro.t9.model.im.Ety_Company;
import com.qualaro.t9.model.im.Ety_User;
import com.qualaro.t9.model.im.Ety_Web;
import com.qualaro.t9.model.im.Res_Login;
import com.qualaro.t9.model.im.Res_UserLogin;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.widget.UIViewPager;

import app.core.im.adapter.ContactAdapter;

import java.util.ArrayList;

public class FriendsActivity extends BaseActivity implements MessageHelper.RefreshListener, ExpandableListView.OnChildClickListener {

    private ExpandableListView companyListView, friendsListView, serviceListView;
    private UIViewPager viewPager;
    private ContactAdapter companyAdapter, friendsAdapter, serviceAdapter;
    MessageHelper messageManager;
    Res_UserLogin userLogin;

    @Override
    public void OnRefreshData(int s) {
        // Friends are flattened: each web of each friend company becomes one group whose WebID is
        // prefixed with the company name, so company "A" with web "w1" gives "A—w1". The prefix is
        // written into the Ety_Web objects themselves, so running this twice on the same userLogin
        // prefixes again. A final group labelled 陌生人 is always appended, so the friends tab has at
        // least one group even when FriendsList is null.
        if (s == 0) {
            companyAdapter = new ContactAdapter(this, userLogin.Company.WebList);
            serviceAdapter = new ContactAdapter(this, userLogin.LQCompany.WebList);
            ArrayList<Ety_Web> tems = new ArrayList<>();
            if (userLogin.FriendsList != null) {
                for (Ety_Company e : userLogin.FriendsList) {
                    for (Ety_Web w : e.WebList) {
                        w.WebID = e.CompanyName + "—" + w.WebID;
                        tems.add(w);
                    }
                }
            }
            Ety_Web other = new Ety_Web();
            other.WebID = "陌生人";
            tems.add(other);
            friendsAdapter = new ContactAdapter(this, tems);
            companyListView.setAdapter(companyAdapter);
            serviceListView.setAdapter(serviceAdapter);
            friendsListView.setAdapter(friendsAdapter);
        }
    }

    /**
     * Sent as the "Mine" extra; it must be non-null by the time a contact is clicked, since
     * onChildClick logs its toString and ChatToFriendsActivity reads its fields on each send.
     */
    Ety_User imUser = null;

    /**
     * The source list decides which adapter supplies the child; a click from any other list, or a
     * null child, returns false and leaves the event unhandled.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        ContactAdapter ca = null;
        Ety_User select_user = null;
        if (parent == companyListView) {
            ca = companyAdapter;
            select_user = ca.getChild(groupPosition, childPosition);

        } else if (parent == friendsListView) {
            ca = friendsAdapter;
            select_user = ca.getChild(groupPosition, childPosition);

        } else if (parent == serviceListView) {
            ca = serviceAdapter;
            select_user = ca.getChild(groupPosition, childPosition);
        }
        if (select_user == null) return false;
        Intent intent = new Intent(this, ChatToFriendsActivity.class);
        intent.putExtra("ChatTo", select_user);
        intent.putExtra("Mine", imUser);
        startActivity(intent);
        Log.e("FriendsActivity", "select_user = " + select_user.toString() + ",IM_user = " + imUser.toString());
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        // initViews must run first because it assigns the list views that OnRefreshData fills; any
        // exception from either step is printed and swallowed, leaving the pages empty.
        try {
            initViews();
            setupAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the stored current user onto a Res_Login (custom id as CompanyID, user id as UserKey)
     * and posts it as JSON; the reply goes to FriendsLoadCallback, not back to this method.
     */
    public void setupAdapter() {
        User user = AppSettings.getInstance().getCurrentUser();
        Res_Login loginInfo = new Res_Login();
        loginInfo.CompanyID = user.getCustomId();
        loginInfo.WebID = user.getWebid();
        loginInfo.CompanyName = user.getGsname();
        loginInfo.UserKey = user.getUserid();
        loginInfo.UserName = user.getUsername();
        new ApiClient().post(JSON.toJSONString(loginInfo), new FriendsLoadCallback(this));
    }

    /**
     * All three pages inflate the same layout, so each lookup runs on its own inflated view rather
     * than on the activity; pages are added as company, service, friends, which fixes their order
     * in the pager.
     */
    public void initViews() {
        viewPager = (UIViewPager) findViewById(R.id.view_pager);

        View companyView = LayoutInflater.from(this).inflate(R.layout.friend_expandable_listview, null);
        companyListView = (ExpandableListView) companyView.findViewById(R.id.expandableLv);

        View friendsView = LayoutInflater.from(this).inflate(R.layout.friend_expandable_listview, null);
        friendsListView = (ExpandableListView) friendsView.findViewById(R.id.expandableLv);

        View serviceView = LayoutInflater.from(this).inflate(R.layout.friend_expandable_listview, null);
        serviceListView = (ExpandableListView) serviceView.findViewById(R.id.expandableLv);

        viewPager.addPage("我的公司", companyView);
        viewPager.addPage("星河客服", serviceView);
        viewPager.addPage("星河好友", friendsView);
        messageManager = new MessageHelper(this);
        messageManager.setRefreshListener(this);
        companyListView.setOnChildClickListener(this);
        friendsListView.setOnChildClickListener(this);
        serviceListView.setOnChildClickListener(this);

    }

    @Override
    public void DataToUI() {
    }
}
