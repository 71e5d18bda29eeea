/*
 * Shows a dialog that lists carrier records, filters them as the user types into a search box, and
 * hands the chosen record, or the typed text, to a callback the caller supplies. The theme
 * constructor inflates the layout and registers this one object as click, text and item listener.
 * The list constructor chains to it, stores the records and runs the filter once to fill the list.
 * When AppSettings marks data as encrypted, a picked record's btel and etel fields are decrypted
 * on a worker thread before the callback receives the record.
 */
package com.qualaro.t9.widget;

import android.app.Activity;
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
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.adapter.CarrierListAdapter;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.cygs;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.MaskTypes;

import java.util.ArrayList;
import java.util.List;

public class CarrierSearchDialog extends Dialog implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {
    private ListView listView;
    private TextView titleText;
    private TextView okButton;
    private TextView cancelButton;
    private EditText searchBox;
    private Context context;

    private SelectCallback callback;

    /**
     * Off by default, so the OK button passes nothing to the callback until
     * setTextInputEnabled(true) is called.
     */
    private boolean textInputEnabled = false;
    /**
     * Still null while the theme constructor runs, so afterTextChanged returns early until the
     * list constructor assigns it.
     */
    private List<cygs> carriers;

    public interface SelectCallback {
        void OnClick(Object obj);
    }

    public CarrierSearchDialog(Context context, List<cygs> carriers) {
        this(context, R.style.DateDialog);
        this.carriers = carriers;
        // Fills the list once from the box's current text, because the watcher only fires on later
        // edits; with an empty box every record is shown.
        afterTextChanged(searchBox.getText());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        if (carriers == null) {
            return;
        }
        ArrayList<cygs> filteredList = new ArrayList<>();
        if (TextUtils.isEmpty(s)) {
            for (cygs carrier : carriers) {
                filteredList.add(carrier);
            }
        } else {
            String query = s.toString();
            for (cygs carrier : carriers) {
                // Case-sensitive substring match on any of three fields; e.g. the query "12" keeps
                // a record whose getMan() is "A123" even if its other two fields lack "12".
                if (carrier.getGsname().contains(query) || carrier.getMan().contains(query) || carrier.getBsite().contains(query)) {
                    filteredList.add(carrier);
                }
            }
        }
        // A new adapter is built on every change instead of updating the previous one, so
        // positions always refer to the current filtered list.
        CarrierListAdapter adapter = new CarrierListAdapter(context, filteredList, 1);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v == okButton) {
            // The typed text reaches the callback only when text input was enabled.
            if (callback != null && textInputEnabled) {
                callback.OnClick(searchBox.getText().toString());
            }
            // The dialog stays open when the OK button's label equals this exact string literal;
            // any other label closes it.
            if (!okButton.getText().toString().equals("保存")) {
                dismiss();
            }
        } else if (v == cancelButton) {
            dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (callback != null) {
            // In the encrypted case, the item is looked up by position inside each runnable,
            // against whatever adapter the list holds when that runnable runs.
            if (AppSettings.isEncrypted == 1) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final List<EncryptionValue> values = new ArrayList<>();
                        values.add(new EncryptionValue("btel", 
                            ((cygs) listView.getAdapter().getItem(position)).getBtel(), MaskTypes.decrypt));
                        values.add(new EncryptionValue("etel", 
                            ((cygs) listView.getAdapter().getItem(position)).getEtel(), MaskTypes.decrypt));
                        // After success the entries are read back by index: entry 0 is btel and
                        // entry 1 is etel, in the order they were added.
                        EncryptedValueHelper.processValues(values, new EncryptedValueHelper.RequestCallback() {
                            @Override
                            public void onStart() {}

                            @Override
                            public void onSuccess(String response) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((cygs) listView.getAdapter().getItem(position)).setBtel(values.get(0).value);
                                        ((cygs) listView.getAdapter().getItem(position)).setEtel(values.get(1).value);
                                        callback.OnClick(listView.getAdapter().getItem(position));
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String error) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On failure only a toast is shown, and the callback is
                                        // not called for this pick.
                                        Toast.makeText(context, "数据解密失败!", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        });
                    }
                }).start();
            } else {
                callback.OnClick(listView.getAdapter().getItem(position));
            }
        }
        // Runs right after the worker starts, so in the encrypted case the dialog is already
        // dismissed when the decrypted item reaches the callback.
        dismiss();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Also writes to the custom title view, so this must not be called before initViews has
        // found labTitle.
        titleText.setText(title);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.gv);
        okButton = (TextView) findViewById(R.id.labOK);
        cancelButton = (TextView) findViewById(R.id.labCacel);
        titleText = (TextView) findViewById(R.id.labTitle);
        searchBox = (EditText) findViewById(R.id.tbSearch);
        LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.llayButton);
        View divider = findViewById(R.id.view1);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // After this, every change to searchBox, including one made through setSearchText, re-runs
        // the filter.
        searchBox.addTextChangedListener(this);
        listView.setOnItemClickListener(this);
        setTitle("选择承运商");
    }

    public CarrierSearchDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        // The layout must be set before initViews, which finds each view by id.
        setContentView(R.layout.layout_search_vehice_dialog);
        initViews();
    }

    public void setCallback(SelectCallback callback) {
        this.callback = callback;
    }

    public void setTextInputEnabled(boolean enabled) {
        this.textInputEnabled = enabled;
    }

    public void setSearchText(String text) {
        // Triggers afterTextChanged through the registered watcher, which refilters the list.
        searchBox.setText(text);
    }
}
