/*
 * Searches message-assistant entries as the user types and shows the matches in a RecyclerView.
 * Each text change runs search, which queries MessageRepository with the whole text, stores the
 * result in list and passes refresh code 1 to the MessageHelper; OnRefreshData then creates the
 * search adapter on first use or hands it the new list. The keyboard's search key hides the
 * keyboard and cursor, the box's right-hand picture clears the text, and the finish button closes
 * the screen.
 */
package com.qualaro.t9.activity.IMCenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.ItemClickListener;
import com.qualaro.t9.model.MessageAssistant;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.widget.RightPicEditText;

import app.core.im.adapter.MessageAssistantSearchAdapter;
import app.core.im.db.MessageRepository;

import java.util.ArrayList;
import java.util.List;

public class MsgAsstSearchActivity extends BaseActivity implements View.OnClickListener, MessageHelper.RefreshListener, TextView.OnEditorActionListener, RightPicEditText.RightPicClickListener, ItemClickListener<MessageAssistant> {

    private RecyclerView searchList;
    private TextView finishButton;
    private RightPicEditText searchBox;
    private MessageHelper messageManager;
    private MessageAssistantSearchAdapter searchAdapter;
    private MessageRepository messageRepository;
    /**
     * Tracks whether the clear picture is attached, so the watcher installs it only once per
     * showing and rightPicClick can reset it.
     */
    private boolean rightPicShown = false;
    private List<MessageAssistant> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_assistant_search);
        // Setup failures are printed and swallowed; the activity stays open either way.
        try {
            initViews();
            setupAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupAdapter() {

    }

    public void initViews() {
        searchList = (RecyclerView) findViewById(R.id.msgSearchRv);
        finishButton = (TextView) findViewById(R.id.finishTv);
        searchBox = (RightPicEditText) findViewById(R.id.searchEt);
        finishButton.setOnClickListener(this);
        searchBox.addTextChangedListener(new SearchTextWatcher());
        searchBox.setOnEditorActionListener(this);

        messageRepository = new MessageRepository();
        messageManager = new MessageHelper(this);
        messageManager.setRefreshListener(this);
        searchList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onClick(View v) {
        if (v == finishButton) {
            finish();
        }
    }

    /**
     * Only the search action is consumed; it runs no query itself, since the text watcher already
     * searches on each change. getCurrentFocus() must be non-null here to supply the window token.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Log.e("MsgAsstSearchActivity", "onEditorAction actionId = " + actionId);
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Log.e("MsgAsstSearchActivity", "onEditorAction IME_ACTION_SEARCH ");
            searchBox.setCursorVisible(false);
            InputMethodManager imm = (InputMethodManager) getSystemService(MsgAsstSearchActivity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return true;
        }
        return false;
    }

    /**
     * list is replaced before the refresh so refreshAdapter sees the new results; an empty keyword
     * after clearing the box is passed to the repository unchanged.
     */
    private void search(String keyword) {
        list = messageRepository.searchAssistants(keyword);
        messageManager.refreshData(1);
    }

    @Override
    public void OnRefreshData(int s) {
        if (s == 1) {
            refreshAdapter();
        }
    }

    /**
     * The adapter is created lazily on the first result, so before any typing the list has no
     * adapter; later results reuse it through replaceData.
     */
    private void refreshAdapter() {
        if (searchAdapter == null) {
            searchAdapter = new MessageAssistantSearchAdapter(this,R.layout.item_message_assistant,list);
            searchList.setAdapter(searchAdapter);
        } else {
            searchAdapter.replaceData(list);
        }
    }

    @Override
    public void onItemClick(ViewGroup parent, View v, MessageAssistant data, int position) {

    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View v, MessageAssistant data, int position) {
        return false;
    }

    /**
     * setText("") fires the watcher while rightPicShown is still true, so it searches with an
     * empty keyword without re-adding the picture; the flag and picture are reset afterwards.
     */
    @Override
    public void rightPicClick(View v) {
        if (v == searchBox) {
            searchBox.setText("");
            rightPicShown = false;
            searchBox.setRightPic(-1);
            searchBox.setOnRightPicClickListener(null);
        }
        Log.e("MsgAsstSearchActivity", "rightPicClick");
    }

    class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Attaches the clear picture on the first change after it was hidden, then runs search
         * with the full current text.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString() != null) {
                if (!rightPicShown) {
                    searchBox.setRightPic(R.mipmap.login_input_delete);
                    searchBox.setOnRightPicClickListener(MsgAsstSearchActivity.this);
                    rightPicShown = true;
                }
            } else {
                rightPicShown = false;
                searchBox.setRightPic(-1);
                searchBox.setOnRightPicClickListener(null);
            }
            //search
            search(s.toString());
        }
    }

    @Override
    public void DataToUI() {
    }
}
