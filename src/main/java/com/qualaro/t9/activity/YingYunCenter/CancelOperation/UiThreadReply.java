package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.app.Activity;
import android.widget.Toast;

import com.qualaro.t9.utils.ApiClient;

/**
 * A server reply for a page of this package. Replies arrive off the main thread, so the page's
 * part runs on its main thread; a failure is shown as a toast.
 */
abstract class UiThreadReply implements ApiClient.StringCallback {
    private final Activity page;

    UiThreadReply(Activity page) {
        this.page = page;
    }

    /** The reply's table, handled on the main thread. */
    abstract void onReply(String result);

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(final String error) {
        page.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(page, error, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onSuccess(final String result, int code) {
        page.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onReply(result);
            }
        });
    }
}
