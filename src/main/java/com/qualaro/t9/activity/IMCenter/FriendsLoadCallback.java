package com.qualaro.t9.activity.IMCenter;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.model.im.Res_UserLogin;
import com.qualaro.t9.model.im.Response;
import com.qualaro.t9.utils.ApiClient;

/**
 * Reply of the chat login: a Response whose Info holds the Res_UserLogin (own user, company, the
 * platform's company and the friends). It is kept on the screen, which then fills its three lists
 * (action 0). A reply with Status 0 shows its Error.
 */
class FriendsLoadCallback implements ApiClient.StringCallback {
    private final FriendsActivity activity;

    FriendsLoadCallback(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(final String error) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onSuccess(String result, int code) {
        Response response = JSON.parseObject(result, Response.class);
        if (response == null || response.Status != 1) {
            onFailure(response == null ? "" : response.Error);
            return;
        }
        Res_UserLogin login = JSON.parseObject(response.Info, Res_UserLogin.class);
        activity.userLogin = login;
        activity.imUser = login.User;
        activity.messageManager.refreshData(0);
    }
}
