/*
 * Shows a text box for a remark with a live character counter and passes the text to a listener
 * when OK is pressed. Cancel clears the box before closing. OK closes without clearing, so the
 * text stays for the next showing until clearContent is called.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.qualaro.t9.R;

import java.util.ArrayList;

public class RemakeInputDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView fontCountText;
    private GridView photoGrid;
    private TextView cancelText;
    private TextView okText;
    private EditText contentEdit;
    private OnTextSubmitListener submitListener;

    public RemakeInputDialog(Context context) {
        super(context, R.style.FiltrateDialog);
        new ArrayList<>();
        this.setContentView(R.layout.layout_remake_input_dialog);
        this.initViews();
        this.setupGrid();
    }

    private void initViews() {
        this.contentEdit = (EditText) this.findViewById(R.id.tbContent);
        this.fontCountText = (TextView) this.findViewById(R.id.labFontCount);
        this.photoGrid = (GridView) this.findViewById(R.id.gvPhoto);
        this.cancelText = (TextView) this.findViewById(R.id.labCacel);
        this.okText = (TextView) this.findViewById(R.id.labOK);

        this.contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so the counter shows the current length over 200, e.g.
                // 57/200; this code enforces no limit itself.
                fontCountText.setText(editable.length() + "/200");
            }
        });

        this.photoGrid.setOnItemClickListener(this);

        this.okText.setOnClickListener(this);
        this.cancelText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == this.cancelText) {
            // 取消按钮的操作
            this.contentEdit.setText("");
            this.dismiss();
        } else if (view == this.okText) {
            // 确定按钮的操作
            if (this.submitListener != null) this.submitListener.onSubmit(this.contentEdit.getText().toString());
            this.dismiss();
        }
    }

    private void setupGrid() {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    public void setListener(OnTextSubmitListener listener) {
        // A null listener is ignored, so once set the listener cannot be removed through this
        // method.
        if (listener != null) this.submitListener = listener;
    }

    public void clearContent() {
        // Empties the box; the watcher then resets the counter to 0/200.
        this.contentEdit.setText("");
    }


    public interface OnTextSubmitListener {
        void onSubmit(String remark);
    }

}
