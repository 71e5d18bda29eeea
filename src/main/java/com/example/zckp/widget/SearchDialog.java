/*
 * Dialog that lists items of type T in a grid with a filter box. BindData stores the list and
 * calls afterTextChanged(null) to build an unfiltered adapter; each edit rebuilds the list from
 * items whose toString contains the typed text. Tapping an item passes it to OnClickListener and
 * dismisses. OK passes the typed String only after setCanInputValue(true), so the listener
 * receives Object and callers must check its type.
 */
package com.example.zckp.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zckp.R;
import com.example.zckp.base.CommonAdapter;
import com.example.zckp.base.OnItemClickListener;
import com.example.zckp.base.ViewHolder;
import com.example.zckp.utile.ManYunBaoConstValues;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchDialog<T> extends Dialog implements
        View.OnClickListener, TextWatcher {
    private GridLayoutManager layoutManager;
    private RecyclerView listRv;
    private EditText tbSearch;
    private TextView labOK, labCancel,labTitle;
    /**
     * Full source list; it is null until BindData, and filtering does nothing while it is null.
     */
    private ArrayList<T> mData;
    private com.example.zckp.widget.SearchDialog.OnClickListener listener;

    /**
     * Controls whether OK forwards the typed text to the listener.
     */
    private boolean isCanInputValue = false;

    public interface OnClickListener {
        void OnClick(Object value);
    }

    public SearchDialog(Context context) {
        this(context, R.style.DateDialog);
    }

    private Context mContext;
    private LinearLayout llayButton;
    private View view1;
    private static final String TAG = "SearchDialog";

    public SearchDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        setContentView(R.layout.layout_search_single_dialog);
        InitUI();
    }

    private void InitUI() {
        listRv = findViewById(R.id.gridRv);
        labOK = findViewById(R.id.labOK);
        labCancel = findViewById(R.id.labCacel);
        labTitle = findViewById(R.id.labTitle);
        tbSearch = findViewById(R.id.tbSearch);
        llayButton = findViewById(R.id.llayButton);
        view1 = findViewById(R.id.view1);
        // Starts with ManYunBaoConstValues.Span_Count columns; setColumns and setSingleItems
        // change this later.
        layoutManager = new GridLayoutManager(mContext, ManYunBaoConstValues.Span_Count);
        layoutManager.setAutoMeasureEnabled(true);
        labCancel.setOnClickListener(this);
        labOK.setOnClickListener(this);
        tbSearch.addTextChangedListener(this);
    }

    public void BindData(ArrayList<T> mData) {
        this.mData = mData;
        afterTextChanged(null);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mData == null) return;
        ArrayList<T> mData2;
        mData2 = new ArrayList<>();
        // Null or empty text keeps every non-null item. Otherwise matching is a case-sensitive
        // substring test; for example, typing "京" keeps "北京" and "南京" but drops "上海".
        if (TextUtils.isEmpty(s)) {
            for (T data : mData) {
                if (data != null) {
                    mData2.add(data);
                }
            }
        } else {
            String key = s.toString();
            for (T data : mData) {
                if ((data != null) && (data.toString().indexOf(key) != -1)) {
                    mData2.add(data);
                }
            }
        }
        // A new adapter and item-click listener are built on every text change, not updated in
        // place.
        CommonAdapter<T> adapter = new CommonAdapter<T>(mContext, R.layout.layout_search_list_item, mData2) {
            @Override
            public void convert(ViewHolder holder, T o, int position) {
                // Each row shows the item's toString in android.R.id.text1 of
                // layout_search_list_item.
                holder.setText(android.R.id.text1, o.toString());
            }
        };
        listRv.setLayoutManager(layoutManager);
        listRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener<T>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, T o, int position) {
                if (listener!=null) {
                    listener.OnClick(o);
                }
                // Dismisses after a selection whether or not a listener is set.
                SearchDialog.this.dismiss();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, T o, int position) {
                return false;
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public boolean isCanInputValue() {
        return isCanInputValue;
    }

    @Override
    public void onClick(View v) {
        if (v == labOK) {
            if (listener != null&&isCanInputValue) {
                listener.OnClick(tbSearch.getText().toString());
            }
            // A "保存" label keeps the dialog open after OK; any other label closes it.
            if (!labOK.getText().toString().equals("保存")){
                dismiss();
            }
        } else if (v == labCancel) {
            dismiss();
        }
    }

    public EditText retEditText() {
        return tbSearch;
    }

    public void setButtonVisibity(int isVisible) {
        llayButton.setVisibility(isVisible);
        // Hiding the button row with GONE only makes the divider INVISIBLE, so the divider keeps
        // its space; other values apply to both views unchanged.
        if (isVisible == View.GONE) isVisible = View.INVISIBLE;
        view1.setVisibility(isVisible);
    }

    public void setCanInputValue(boolean canInputValue) {
        isCanInputValue = canInputValue;
    }

    public void setColumns(int columns) {
        layoutManager.setSpanCount(columns);
    }

    public void setEditVisibity(int isVisible) {
        tbSearch.setVisibility(isVisible);
    }

    public void setOnClickListener(com.example.zckp.widget.SearchDialog.OnClickListener listener) {
        this.listener = listener;
    }

    public void setSingleItems(boolean isSingle) {
        layoutManager.setSpanCount(isSingle?1:ManYunBaoConstValues.Span_Count);
        // Rebuilds the list unfiltered, so any typed filter text is ignored until the next edit.
        afterTextChanged(null);
    }

    public void setText(String value) {
        tbSearch.setText(value);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Also writes to labTitle, because the custom layout shows its own title view.
        labTitle.setText(title);
    }

    public void setlabCancelName(String name) {
        labCancel.setText(name);
    }

    public void setlabOKName(String name) {
        labOK.setText(name);
    }

    public void BindData(T[] mData) {
        // The array is wrapped in a new ArrayList, so later changes to that list do not write back
        // into the array.
        this.mData = new ArrayList<T>(Arrays.asList(mData));
        afterTextChanged(null);
    }

}
