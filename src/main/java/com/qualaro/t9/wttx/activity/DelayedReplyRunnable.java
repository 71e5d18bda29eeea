/*
 * Runs a reply typed into a row's dialog. It hides the input, sends the content for the reply row
 * at the callback's index, then closes the dialog.
 */
package com.qualaro.t9.wttx.activity;

class DelayedReplyRunnable implements Runnable{
    final String content;
    final ReplyItemCallback callback;
    DelayedReplyRunnable(String content, ReplyItemCallback callback){
        this.content = content;
        this.callback = callback;
    }
    @Override
    public void run() {
        callback.listener.host.replyDialog.hideInput();
        callback.listener.host.sendReply(callback.listener.host.replyList.get(callback.index), content);
        callback.listener.host.replyDialog.closeDialog();
    }
}
