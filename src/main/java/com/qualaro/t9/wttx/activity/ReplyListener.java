/*
 * Set on the reply adapter by GoodSourceDetailActivity. For the "回复" action it opens a ReplyDialog
 * addressed to the plman of row pos, with a ReplyItemCallback for that same row.
 */
package com.qualaro.t9.wttx.activity;

import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.wttx.widget.ReplyDialog;

class ReplyListener implements ValueCallback {
    final GoodSourceDetailActivity host;
    ReplyListener(GoodSourceDetailActivity host){this.host = host;}
    @Override
    public void onTextConfirmed(String name, int pos) {
        // Other names are ignored. pos indexes host.replyList, so it must match the list the
        // adapter was built from.
        if (name.equals("回复")) {
            host.replyDialog = new ReplyDialog("回复" + host.replyList.get(pos).getPlman() + "：", new ReplyItemCallback(this, pos));
            host.replyDialog.showDialog(host.getSupportFragmentManager(), "dialog");
        }
    }
}
