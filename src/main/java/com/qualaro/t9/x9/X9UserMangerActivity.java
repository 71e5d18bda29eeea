/*
 * Activity that only shows the user-management layout; DataToUI is empty, so nothing is loaded.
 */
package com.qualaro.t9.x9;

import android.os.Bundle;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;

public class X9UserMangerActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x9_user_manger);
    }

    @Override
    public void DataToUI() {
    }
}
