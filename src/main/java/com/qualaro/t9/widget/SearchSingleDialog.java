/*
 * Shows a searchable grid of options where tapping one reports it to OnSelectListener and closes
 * the dialog. Items are kept in items. afterTextChanged filters them by toString() substring, then
 * builds a new CommonRecyclerAdapter with the shared GridLayoutManager and a click listener. The
 * OK button reports only the typed search text, and only when custom input is allowed.
 */
package com.qualaro.t9.widget;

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

import com.qualaro.t9.R;
import com.qualaro.t9.base.CommonRecyclerAdapter;
import com.qualaro.t9.base.CommonViewHolder;
import com.qualaro.t9.base.ItemClickListener;
import com.qualaro.t9.utils.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchSingleDialog<T> extends Dialog implements View.OnClickListener, TextWatcher {
    private Context context;
    private View divider;
    private TextView okButton;
    private TextView cancelButton;
    private TextView titleView;
    private EditText searchEdit;
    private RecyclerView recyclerView;
    private LinearLayout buttonLayout;
    /**
     * Null until setItems or setItemsArray runs; afterTextChanged returns early until then.
     */
    private ArrayList<T> items;
    private OnSelectListener listener;
    private boolean allowCustomInput = false;
    /**
     * Created once with AppSettings.spanCount columns and reattached on each rebuild. Span changes
     * made through it therefore carry over to later filters.
     */
    private GridLayoutManager layoutManager;

    public SearchSingleDialog(Context _context) {
        this(_context, R.style.DateDialog);
    }

    public SearchSingleDialog(Context _context, int theme) {
        super(_context, theme);
        context = _context;
        setContentView(R.layout.layout_search_single_dialog);
        // 初始化按钮和编辑框
        initViews();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.gridRv);
        okButton = findViewById(R.id.labOK);
        cancelButton = findViewById(R.id.labCacel);
        titleView = findViewById(R.id.labTitle);
        searchEdit = findViewById(R.id.tbSearch);
        buttonLayout = findViewById(R.id.llayButton);
        divider=findViewById(R.id.view1);
        layoutManager = new GridLayoutManager(context,AppSettings.spanCount);
        layoutManager.setAutoMeasureEnabled(true);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
    }

    public void setSearchVisibility(int visibility) {
        searchEdit.setVisibility(visibility);
    }

    public void setSearchable(boolean searchable) {
        setSearchEnabled(searchable);
    }

    public void setSearchEnabled(boolean enabled) {
        setSearchVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setButtonVisibility(int visibility) {
        buttonLayout.setVisibility(visibility);
        // When the buttons are GONE the divider becomes INVISIBLE, so it keeps its space. Other
        // visibility values pass through unchanged.
        divider.setVisibility(visibility==View.GONE?View.INVISIBLE:visibility);
    }

    public void setOkText(String ok) {
        okButton.setText(ok);
    }

    public void setOnSelectListener(OnSelectListener l) {
        listener = l;
    }

    public void setAllowCustomInput(boolean b) {
        allowCustomInput = b;
    }


    public void setItems(ArrayList<T> data) {
        // Stores the caller's list as given; setItemsArray copies the array into a new ArrayList
        // instead.
        items = data;
        afterTextChanged(null);
    }
    public void setItems(T[] arr) {
        setItemsArray(arr);
    }

    public void setItemsArray(T[] arr) {
        items = new ArrayList<>(Arrays.asList(arr));
        afterTextChanged(null);
    }

    public void setSearchText(String s) {
        // setText fires the TextWatcher, so the grid is filtered to match.
        searchEdit.setText(s);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        if (v == okButton) {
            // Reports the raw search text, which may be empty. Without allowCustomInput, OK
            // reports nothing.
            if (listener != null && allowCustomInput) {
                listener.OnClick(searchEdit.getText().toString());
            }
            // 如果是保存按钮，不关闭
            if (!okButton.getText().toString().equals("保存")) {
                dismiss();
            }
        } else if (v == cancelButton) {
            dismiss();
        }
    }


    public EditText getSearchEdit() {
        return searchEdit;
    }

    /**
     * Unlike setSingleColumn, this does not rebuild the adapter.
     */
    public void setSpanCount(int i) {
        layoutManager.setSpanCount(i);
    }

    public void setSingleColumn(boolean single) {
        if (single) {
            layoutManager.setSpanCount(1);
        } else {
            layoutManager.setSpanCount(AppSettings.spanCount);
        }
        afterTextChanged(searchEdit.getText());
    }

    public void setCancelText(String cancel) {
        cancelButton.setText(cancel);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if(items==null)return;
        ArrayList<T> filteredItems = new ArrayList<>();
        // Null or empty text shows every item.
        if (TextUtils.isEmpty(editable)) {
            for (T item : items) {
                filteredItems.add(item);
            }
        } else {
            String filterText = editable.toString();
            for (T item : items) {
                if(item!=null&&item.toString().indexOf(filterText) != -1){
                    filteredItems.add(item);
                }
            }
        }
        // 更新Adapter的数据源
        CommonRecyclerAdapter<T> adapter = new CommonRecyclerAdapter<T>(context, R.layout.layout_search_list_item, filteredItems) {
            // Shows item.toString() in android.R.id.text1 of layout_search_list_item.
            @Override
            public void convert(CommonViewHolder holder, T item, int position) {
                holder.setText(android.R.id.text1, item.toString());
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new ItemClickListener<T>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, T item, int position) {
                // The dialog closes after a tap whether or not a listener is set.
                if (listener != null) {
                    listener.OnClick(item);
                }
                dismiss();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, T item, int position) {
                // Long presses are not handled.
                return false;
            }

        });
    }
    //选择时的回调接口
    public interface OnSelectListener<V> {
        void OnClick(V item);
    }

    /**
     * Adds nothing to the raw OnSelectListener, so it can be used wherever that listener is
     * expected.
     */
    public interface OptionClickListener extends OnSelectListener {
    }
}
