/*
 * Lets the user filter a supplied list of CYSMode carriers by typed text and pick one, reporting
 * the choice through OnSelectListener. The data constructor delegates to the theme constructor,
 * which inflates the layout and wires the views. It then stores the list and runs afterTextChanged
 * once, so the full list is shown. Each text change rebuilds the adapter from a filtered copy.
 * Picking a row, clearing or confirming calls the listener and usually dismisses the dialog.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.adapter.CompanyListAdapter;
import com.qualaro.t9.model.CYSMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于筛选承运商
 */
public class CarrierSearchDialog2 extends Dialog implements View.OnClickListener,
        TextWatcher, AdapterView.OnItemClickListener {

    private Context context;
    private List<CYSMode> carriers;
    private ListView listView;
    private TextView okButton, clearButton, titleView;
    private EditText searchEdit;
    private boolean modified = false;

    public CarrierSearchDialog2(Context context, List<CYSMode> data) {
        this(context, R.style.DateDialog);
        carriers = data;
        // carriers must be set before this call, because afterTextChanged returns early while it
        // is null. The box is still empty here, so every carrier is listed.
        afterTextChanged(searchEdit.getText());
    }

    public CarrierSearchDialog2(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setContentView(R.layout.layout_search_vehice_dialog);
        initViews();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.gv);
        okButton = (TextView) findViewById(R.id.labOK);
        clearButton = (TextView) findViewById(R.id.labCacel);
        titleView = (TextView) findViewById(R.id.labTitle);
        searchEdit = (EditText) findViewById(R.id.tbSearch);

        LinearLayout llayButton = (LinearLayout) findViewById(R.id.llayButton);
        View line = (View) findViewById(R.id.view1);

        clearButton.setText("清空");

        clearButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
        listView.setOnItemClickListener(this);

        // Runs after titleView is assigned, which the overridden setTitle needs.
        setTitle("选择承运商");
    }
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleView.setText(title);
    }


    /**
     * 输入框中的内容改变时按名称、网点或电话过滤承运商
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (carriers == null) {
            return;
        }
        ArrayList<CYSMode> sources = new ArrayList<CYSMode>();
        if (TextUtils.isEmpty(s)) {
            for (CYSMode mode : carriers) {
                sources.add(mode);
            }
        } else {
            String input = s.toString();
            for (CYSMode mode : carriers) {
                // These are plain case-sensitive substring checks on the getR_comp_name, getBsite
                // and getTel values. For example, input 13 keeps any carrier whose phone contains
                // 13.
                if (mode.getR_comp_name().contains(input) ||
                        mode.getBsite().contains(input)||
                        mode.getTel().contains(input)) {
                    sources.add(mode);
                }
            }

        }
         CompanyListAdapter adapter = new CompanyListAdapter(context, sources);
        listView.setAdapter(adapter);
    }

    public interface OnSelectListener {
        void OnClick(Object object);
    }

    private OnSelectListener listener;

    /**
     * 按钮的回调监听
     */
    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == okButton) { // 点击保存按钮
            if (listener != null) {
                // The typed text reaches the listener only while modified is true. Otherwise
                // confirming passes nothing.
                if (modified) {
                    listener.OnClick(searchEdit.getText().toString());
                }
            }
            //按钮文字为“保存”时不关闭对话框
            if (!okButton.getText().toString().equals("保存")) {
                dismiss();
            }
        } else if (v == clearButton) { // 点击清空按钮
            if (listener != null) {
                // Clearing reports null to the listener before closing.
                listener.OnClick(null);
            }
            dismiss();
        }
    }

    public void setSearchText(String search) {
        // Setting the text fires afterTextChanged, so the list is refiltered to match.
        searchEdit.setText(search);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // Passes the adapter's item at the tapped position, so the object's type depends on
            // CompanyListAdapter.getItem.
            listener.OnClick(listView.getAdapter().getItem(position));
        }
        dismiss();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
