package com.example.zckp.base;

import android.app.Activity;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the truck-booking screens: each finds its views in InitUI and fills them in DataToUI.
 * CurrentActivity is the screen in front, where HandlerUtils shows its dialogs.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public static Activity CurrentActivity;

    public abstract void InitUI();

    public abstract void DataToUI();

    @Override
    protected void onResume() {
        super.onResume();
        CurrentActivity = this;
    }

    /**
     * Lets the content reach under a translucent status bar.
     */
    public void setTranslucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
