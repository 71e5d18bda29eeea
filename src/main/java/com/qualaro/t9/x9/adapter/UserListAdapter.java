/*
 * An adapter over a JSONArray of user objects that shows the account, name and group for each
 * user. Every row has an edit control that reports "编辑修改". Rows whose is_admin is "0" also get a
 * delete control, which opens a confirmation dialog and reports "确认删除" only when the user
 * confirms. Both actions reach the caller through one OnUserActionListener, together with the
 * row's user object.
 */
package com.qualaro.t9.x9.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.widget.UiDialog;

public class UserListAdapter extends BaseAdapter {
    private Context context;

    /**
     * Must be non-null; getCount reads its size directly.
     */
    private JSONArray users;
    /**
     * Optional; when it is null, both edit and delete taps are ignored.
     */
    private OnUserActionListener listener;

    public UserListAdapter(Context context, JSONArray users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        return this.users.size();
    }

    @Override
    public Object getItem(int position) {
        return this.users.getJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position,  View convertView, ViewGroup parent) {
        ViewHolder2 holder = null;
        if (convertView == null) {
            //第一次view,前面没使用过
            holder = new ViewHolder2();
            convertView = View.inflate(parent.getContext(), com.qualaro.t9.R.layout.layout_x9_user_items, null);
            holder.accountView = (TextView) convertView.findViewById(R.id.tvzh);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvname);
            holder.groupView = (TextView) convertView.findViewById(R.id.tvGroup);
            holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.deleteLl1);
            holder.editLayout = (LinearLayout) convertView.findViewById(R.id.editorLl1);
            convertView.setTag(holder);//缓存列表项控件
        } else {
            //第二次view，前面用过的情况
            holder = (ViewHolder2) convertView.getTag();//直接取出缓存的控件
        }

        // Declared final so each click listener captures this row's user object rather than a
        // position that could point elsewhere later.
        final JSONObject user = users.getJSONObject(position);

        //用户身份判断
        if (user.getString("is_admin").equals("0")) {
            //普通用户
            //用户删除
            holder.deleteLayout.setVisibility(View.VISIBLE);
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //普通用户删除
                    TextView hintView=new TextView(context);
                    hintView.setTextSize(20);
                    hintView.setTextColor(context.getResources().getColor(R.color.black));
                    hintView.setText("账号["+user.getString("user_account")+"]确认删除?");
                    UiDialog dialog=new UiDialog(context);
                    dialog.setContentView(hintView);
                    dialog.setTitle("温馨提示");
                    dialog.addPlainButton("取消");
                    dialog.addBlueButton("确认删除", new UiDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(UiDialog dialog, String value) {
                            // The action is sent only from the confirm button; cancelling the
                            // dialog reports nothing.
                            if (listener != null)
                                listener.onAction("确认删除",user);
                        }
                    });
                    dialog.show();
                }
            });
        } else {
            //管理员
            holder.deleteLayout.setVisibility(View.GONE);
        }
        holder.accountView.setText(user.getString("user_account"));//账号
        holder.groupView.setText(""+user.getString("groupname"));
        holder.nameView.setText(user.getString("user_name"));//姓名

        //用户编辑
        holder.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAction("编辑修改", user);
            }
        });

        return convertView;
    }

    //列表项控件缓存
    public class ViewHolder2 {
        private TextView accountView;//账号ID
        private TextView nameView;//姓名
        private TextView groupView;//角色
        public LinearLayout deleteLayout;//删除
        private LinearLayout editLayout;//编辑
    }

    //功能监听设定
    public void setOnUserActionListener(OnUserActionListener listener) {
        this.listener = listener;
    }

    //监听设置接口
    public interface OnUserActionListener {
        /**
         * action is either "确认删除" or "编辑修改"; user is the JSONObject of the row that was tapped.
         */
        void onAction(String action, JSONObject user);
    }
}
