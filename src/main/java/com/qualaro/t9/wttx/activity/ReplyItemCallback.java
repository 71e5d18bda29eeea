/*
 * Dialog callback for replying to one row of the host's reply list. On input it posts a
 * DelayedReplyRunnable carrying that row's index, to run 100 ms later.
 */
package com.qualaro.t9.wttx.activity;

import android.os.Handler;

import com.qualaro.t9.wttx.widget.ReplyDialog;

class ReplyItemCallback implements  ReplyDialog.ReplyDialogCallback{
    final ReplyListener listener;
    final int index;
    ReplyItemCallback(ReplyListener listener, int index){
        this.listener = listener;
        this.index = index;
    }
    @Override
    public void onReplyInput(String content) {
        new Handler().postDelayed(new DelayedReplyRunnable(content, this), 100);
    }
}
