/*
 * Lists message-assistant entries loaded from MessageRepository and lets the user open, search or
 * delete them. onCreate wires the views and repository, then setupAdapter loads the entries into
 * assistants and binds a MessageAssistantAdapter to that list. A tap marks the entry read and
 * opens ChatToFriendsActivity with both users looked up in the repository; a long press greys the
 * row and shows a popup whose delete action removes the entry by index and reloads the list. The
 * search box opens MsgAsstSearchActivity and the menu item opens FriendsActivity.
 */
package com.qualaro.t9.activity.IMCenter;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.ItemClickListener;
import com.qualaro.t9.model.MessageAssistant;
import com.qualaro.t9.model.im.Ety_User;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;

import app.core.im.adapter.MessageAssistantAdapter;
import app.core.im.db.MessageRepository;

import java.util.ArrayList;
import java.util.List;

public class MessageAssistantActivity extends BaseActivity implements MessageHelper.RefreshListener, ItemClickListener<MessageAssistant>, View.OnClickListener {

    RecyclerView messageList;
    private MessageHelper messageManager;

    MessageAssistantAdapter assistantAdapter;
    /**
     * loadAssistants replaces this list rather than filling it, so after each reload the new list
     * has to be handed to the adapter through replaceData.
     */
    List<MessageAssistant> assistants = new ArrayList<>();
    private MessageRepository messageRepository;
    private EditText searchBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_assistant);
        initViews();

        setupAdapter();
    }

    /**
     * A failed load is printed and the adapter is still built, over the initial empty list in that
     * case. Must follow initViews, which creates messageRepository and messageList.
     */
    public void setupAdapter() {
        try {
            loadAssistants();
        } catch (Exception e) {
            e.printStackTrace();
        }
        assistantAdapter = new MessageAssistantAdapter(this, R.layout.item_message_assistant, assistants);
        messageList.setAdapter(assistantAdapter);
        assistantAdapter.setItemListener(this);
    }

    public void initViews() {
        messageList = (RecyclerView) findViewById(R.id.rcyData);
        searchBox = (EditText) findViewById(R.id.tbSearch);
        messageManager = new MessageHelper(this);
        messageManager.setRefreshListener(this);
        messageRepository = new MessageRepository();
        messageList.setLayoutManager(new LinearLayoutManager(this));
        searchBox.setOnClickListener(this);
    }

    private boolean enabled = true;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    boolean longPressed = false;
    PopupWindow popupWindow;
    private View popupView;

    /**
     * Errors from opening the chat, such as a position outside assistants, are printed instead of
     * reaching the click dispatch.
     */
    @Override
    public void onItemClick(ViewGroup parent, View v, final MessageAssistant data, final int position) {
        Log.e("MsgAssistantActivity", "onItemClick parent = " + parent + ",view = " + v + ",MessageAssistant = " + data + ",position = " + position);
        try {
            openChat(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new popup view and window are built on each long press; popupView is kept in a field
     * because calcPopupOffset reads its measured height.
     */
    private void showLongClickMenu(View v, int position) {
        popupView = LayoutInflater.from(this).inflate(R.layout.pw_message_longclick, null);
        TextView toTopTv = (TextView) popupView.findViewById(R.id.toTopTv);
        TextView toDeleteTv = (TextView) popupView.findViewById(R.id.toDeleteTv);
        toTopTv.setOnClickListener(new ToTopListener());
        toDeleteTv.setOnClickListener(new DeleteListener(position));
        //calc width
        popupView.measure(0, 0);
        Log.e("MsgAssistantActivity", "getMeasuredHeight = " + popupView.getMeasuredHeight() + ",getMeasuredWidth = " + popupView.getMeasuredWidth());
        // measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural size; the window
        // is made 20 px larger than that in each direction.
        popupWindow = new PopupWindow(popupView,
                popupView.getMeasuredWidth() + 20, popupView.getMeasuredHeight() + 20);
        //设置背景才能响应Touch事件
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置属性
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        //设置可以被外部（比如item）点击事件
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // Integer division runs before the multiply, so a 1080 px wide screen gives 1080 / 5 * 2 =
        // 432 px to the right of the row.
        int xoff = AppSettings.screenWidth / 5 * 2;
        int yoff = calcPopupOffset(position);
        popupWindow.showAsDropDown(v, xoff, yoff);
        // Resets the row background that onItemLongClick turned grey once the popup closes.
        popupWindow.setOnDismissListener(new PopupDismissListener(v));
    }

    /**
     * Gives the vertical offset for showAsDropDown. When fewer than 2 items lie past the last
     * visible one, it returns -50. Otherwise a row that is not among the last two items and sits
     * within 2 rows of the last visible one moves the popup above itself: offset = -(popup height)
     * - (row height) + 50. Example: 20 items, last visible 9, position 8, popup 100 px, row 80 px
     * gives -100 - 80 + 50 = -130. Any other row keeps -50.
     */
    private int calcPopupOffset(int position) {
        int offset = -50;
        LinearLayoutManager layoutManager = (LinearLayoutManager) messageList.getLayoutManager();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        Log.e("MsgAssistantActivity", "position = " + position + ", LastVisibleItemPosition = " + layoutManager.findLastVisibleItemPosition());
        if (assistants.size() - lastVisibleItem < 2) {
            return -50;
        } else {
            //预留底部显示空间
            if (position < assistants.size() - 2 && (lastVisibleItem - position < 2)) {
                offset = -popupView.getMeasuredHeight() - layoutManager.findViewByPosition(position).getMeasuredHeight() + 50;
            }
        }
        return offset;
    }

    /**
     * Marks the entry read first, then looks up the own user by the stored company id plus the
     * current user's web id and name, and the peer by the entry's company id, web id and user
     * name; both go out as the "ChatTo" and "Mine" extras ChatToFriendsActivity needs.
     */
    private void openChat(int position) {
        markRead(position);
        //会话
        String companyId = AppSettings.getInstance().companyId;
        String webid = AppSettings.getInstance().getCurrentUser().getWebid();
        String userName = AppSettings.getInstance().getCurrentUser().getUsername();
        Ety_User mine = null;
        mine = messageRepository.findUser(companyId, webid, userName);
        MessageAssistant ma = assistants.get(position);
        Ety_User chatTo = messageRepository.findUser(ma.companyId, ma.webId, ma.userName);
        Intent intent = new Intent(this, ChatToFriendsActivity.class);
        intent.putExtra("ChatTo", chatTo);
        intent.putExtra("Mine", mine);
        startActivity(intent);
    }

    /**
     * Changes the entry in place and passes the same list back to the adapter so the read state is
     * redrawn.
     */
    private void markRead(int position) {
        assistants.get(position).setIsRead(1);
        assistantAdapter.replaceData(assistants);
    }


    /**
     * Whatever the repository returns becomes the new assistants; callers must pass it to the
     * adapter afterwards.
     */
    private void loadAssistants() {
        assistants = messageRepository.listAssistants();
    }

    /**
     * Only refresh code 1 reaches refreshList; other codes are ignored.
     */
    @Override
    public void OnRefreshData(int s) {
        if (s == 1) {
            //refresh list
            refreshList();
        }
    }

    private void openSearch() {
        startActivity(new Intent(this, MsgAsstSearchActivity.class));
    }

    private void refreshList() {

    }

    /**
     * The touched row is turned grey before the popup opens; PopupDismissListener turns it white
     * again on dismiss.
     */
    @Override
    public boolean onItemLongClick(ViewGroup parent, View v, MessageAssistant data, int position) {
        Log.e("MsgAssistantActivity", "onItemLongClick parent = " + parent + ",view = " + v + ",MessageAssistant = " + data + ",position = " + position);
        longPressed = true;
        messageList.getChildViewHolder(v).itemView.setBackgroundResource(R.color.global_item_click_grey);
        showLongClickMenu(v, position);
        Log.e("MsgAssistantActivity", "mMessageAssistantList = " + assistants.size());
        return false;
    }

    /**
     * Keeps the long-pressed row view so its ViewHolder can be found on dismiss;
     * getChildViewHolder needs that view to still be a child of messageList.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {

        private View v;

        public PopupDismissListener(View v) {
            this.v = v;
        }

        @Override
        public void onDismiss() {
            //还原item的默认背景
            RecyclerView.ViewHolder holder = messageList.getChildViewHolder(v);
            holder.itemView.setBackgroundResource(R.color.white);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_friend_list, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    /**
     * The friend-list item opens FriendsActivity with a "Title" extra; every other item falls
     * through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_friend_list) {
            Intent intent = new Intent(this, FriendsActivity.class);
            intent.putExtra("Title", "好友列表");
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    class ToTopListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Log.e("MsgAssistantActivity", "ToTopListener onClick =" + v);
        }
    }

    /**
     * Captures the position at long-press time; the repository deletes by this index, so it must
     * match the order of the list loaded last. Only on success are the list reloaded, re-bound and
     * enabled set back to true.
     */
    class DeleteListener implements View.OnClickListener {

        private int position;

        public DeleteListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Log.e("MsgAssistantActivity", "DeleteListener onClick =" + v + ",position = " + position);
            enabled = false;
            if (messageRepository.deleteAssistantByIndex(position)) {
                loadAssistants();
                assistantAdapter.replaceData(assistants);
                enabled = true;
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v == searchBox) {
            openSearch();
        }
    }

    @Override
    public void DataToUI() {
    }
}
