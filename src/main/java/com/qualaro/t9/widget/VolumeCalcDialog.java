/*
 * Dialog that computes a cargo volume from length, width, height and count fields and collects the
 * entries in a list. Every edit to any of the four fields runs afterTextChanged, which re-parses
 * all four, updates the shared value fields and volume, and shows the result. The add button
 * copies those shared values into a new map in items, which the list adapter displays. The save
 * button hands the dialog, through the view's tag, to an OnSaveListener and closes it, but only
 * when items is not empty. setItems can preload entries and sets the mode radio button from the
 * first entry.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.adapter.CargoDimensionAdapter;
import com.qualaro.t9.utils.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class VolumeCalcDialog extends Dialog implements TextWatcher {

    private TextView txt_title;
    private TextView txt_msg;

    private Button btn_neg;
    private Button btn_add;
    private Button btn_pos;
    private ImageView img_line;

    private EditText etLong, etWide, etHigh, etNum;
    private TextView tvResult;
    private RelativeLayout rlayLV;
    private ListView lvTable;

    private RadioButton rdAlone, rdAll;

    /**
     * Filled only by afterTextChanged (and numValue also by the add button's "all" path). The add
     * button reads these as they stand, without parsing again.
     */
    private Double longValue = 0.0, wideValue = 0.0, highValue = 0.0;
    private int numValue = 0;
    /**
     * Public, so callers can read the last computed volume. It is zeroed whenever parsing fails.
     */
    public Double volume = 0.0;

    private Display display;
    private LinearLayout container;

    private Context context;

    private String title;
    private String message;
    private String negText;
    private String addText;
    private String posText;

    /**
     * Points to this instance, so inner listener code can pass or dismiss the dialog explicitly.
     */
    private VolumeCalcDialog dialog;


    private CargoDimensionAdapter adapter;

    /**
     * Each map holds Long, Wide, High, Num, Volume and Alone. Alone is 1 or 2, depending on which
     * radio button was checked when the entry was added.
     */
    public ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();

    /**
     * Reads the default display before initViews, because initViews sizes the container from its
     * width.
     */
    public VolumeCalcDialog(Context context, String title, String message, String negText, String addText, String posText) {
        super(context);

        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        dialog = this;

        this.title = title;
        this.message = message;
        this.negText = negText;
        this.addText = addText;
        this.posText = posText;

        initViews();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // A lone "." in the edited field is skipped, leaving volume and result unchanged until a
        // digit follows.
        if (s.toString().equals(".")) {
            return;
        }

        // The fields are parsed in order. If one fails, the earlier values are already updated,
        // and the volume and its displayed result are cleared.
        try {
            longValue = TextUtils.isEmpty(etLong.getText().toString()) ?
                    0 : Double.parseDouble(etLong.getText().toString());
            wideValue = TextUtils.isEmpty(etWide.getText().toString()) ?
                    0 : Double.parseDouble(etWide.getText().toString());
            highValue = TextUtils.isEmpty(etHigh.getText().toString()) ?
                    0 : Double.parseDouble(etHigh.getText().toString());
            numValue = TextUtils.isEmpty(etNum.getText().toString()) ?
                    0 : Integer.parseInt(etNum.getText().toString());

            // All four are multiplied and divided by 1,000,000. For example, 100 × 50 × 40 × 2 =
            // 400000, and 400000 / 1000000 is 0.4, shown as "0.40". An empty field counts as 0, so
            // the volume stays 0 until all four are filled.
            volume = longValue * wideValue * highValue * numValue / 1000000;

            String val = String.format("%.2f", volume);

            tvResult.setText(val);
        } catch (Exception ex) {
            volume = 0.0;
            tvResult.setText("");
        }
    }

    /**
     * Public and called once from the constructor. It binds the views, wires the four text
     * watchers and the three buttons, and applies the texts passed to the constructor.
     */
    public void initViews() {
        setContentView(R.layout.my_view_alertdialog);
        container = (LinearLayout) findViewById(R.id.lLayout_bg);

        txt_title = (TextView) findViewById(R.id.txt_title);
        // The title view stays GONE, so the title text set below is never shown.
        txt_title.setVisibility(View.GONE);
        txt_msg = (TextView) findViewById(R.id.txt_msg);

        btn_neg = (Button) findViewById(R.id.btn_neg);
        btn_pos = (Button) findViewById(R.id.btn_pos);
        btn_add = (Button) findViewById(R.id.btn_add);

        img_line = (ImageView) findViewById(R.id.img_line);
        img_line.setVisibility(View.GONE);

        etLong = (EditText) findViewById(R.id.etLong);
        etWide = (EditText) findViewById(R.id.etWide);
        etHigh = (EditText) findViewById(R.id.etHigh);
        etNum = (EditText) findViewById(R.id.etNum);
        tvResult = (TextView) findViewById(R.id.tvResult);

        rlayLV = (RelativeLayout) findViewById(R.id.rlayLV);
        lvTable = (ListView) findViewById(R.id.lvTable);

        rdAlone = (RadioButton) findViewById(R.id.rdAlone);
        rdAll = (RadioButton) findViewById(R.id.rdAll);

        // Wraps the same items list that setItems fills in place, so notifyDataSetChanged there
        // shows the new content.
        adapter = new CargoDimensionAdapter(this.context, items);

        lvTable.setAdapter(adapter);

        // One watcher serves all four fields, since afterTextChanged re-reads every field rather
        // than just the edited one.
        etLong.addTextChangedListener(this);
        etWide.addTextChangedListener(this);
        etHigh.addTextChangedListener(this);
        etNum.addTextChangedListener(this);

        // The dialog is 85% of the display width. For example, 1080 px gives 918.
        int width = (int) (display.getWidth() * 0.85);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);
        txt_msg.setVisibility(View.VISIBLE);

        // 设置参数
        txt_title.setText(title);
        txt_msg.setText(message);

        btn_neg.setText(negText);
        btn_add.setText(addText);
        btn_pos.setText(posText);

        // A new listener instance is made for each button, but all of them branch on the view id.
        btn_neg.setOnClickListener(new ButtonClickListener());
        btn_add.setOnClickListener(new ButtonClickListener());
        btn_pos.setOnClickListener(new ButtonClickListener());

    }

    /**
     * Clears and refills the existing list instead of replacing it, so the adapter keeps the same
     * reference. The cast relies on the list always holding a CargoDimensionAdapter, which is true
     * for every adapter set in this class.
     */
    public void setItems(ArrayList<HashMap<String, Object>> arrItems) {
        items.clear();
        items.addAll(arrItems);

        ((CargoDimensionAdapter) lvTable.getAdapter()).notifyDataSetChanged();

        if (items.size() > 0) {
            // Alone is turned into a string and parsed leniently. 1 checks the single-item button
            // and 2 the other; any other value, or an empty list, leaves the radio buttons as they
            // are.
            if (NumberUtils.parseIntOrZero("" + items.get(0).get("Alone"))==1) {
                rdAlone.setChecked(true);
            } else if (NumberUtils.parseIntOrZero("" + items.get(0).get("Alone"))==2) {
                rdAll.setChecked(true);
            }
        }
    }


    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            int id = v.getId();

            switch (id) {
                case R.id.btn_add: {

                    // A zero volume (any field empty or zero) is refused with a toast before any
                    // mode-specific checks.
                    if (volume != 0) {
                        if (rdAlone.isChecked()) {
                            // In single-item mode the raw count text must be neither empty nor "0"
                            // before an entry is stored.
                            if (etNum.getText().toString().equals("") || etNum.getText().toString().equals("0")) {
                                Toast.makeText(context, "请填写件数", Toast.LENGTH_SHORT).show();
                            } else {
                                HashMap<String, Object> cargo = new HashMap<>();
                                cargo.put("Long", longValue);
                                cargo.put("Wide", wideValue);
                                cargo.put("High", highValue);
                                cargo.put("Num", numValue);
                                cargo.put("Volume", volume);
                                // The entry records the mode that was checked when it was added,
                                // which setItems later reads back from the first entry.
                                cargo.put("Alone", 1);
                                items.add(cargo);
                                // A new adapter is attached over the same items list after each
                                // add to redraw the rows.
                                CargoDimensionAdapter cargoAdapter = new CargoDimensionAdapter(context, items);
                                lvTable.setAdapter(cargoAdapter);
                                clearInputs();
                            }
                        } else {
                            HashMap<String, Object> cargo = new HashMap<>();
                            // This mode parses the count itself, using "0" for empty text, and
                            // overwrites numValue before storing it.
                            String num = "0";
                            if (!etNum.getText().toString().equals("")) {
                                num = etNum.getText().toString();
                            }
                            numValue = Integer.parseInt(num);
                            cargo.put("Long", longValue);
                            cargo.put("Wide", wideValue);
                            cargo.put("High", highValue);
                            cargo.put("Num", numValue);
                            cargo.put("Volume", volume);
                            cargo.put("Alone", 2);
                            items.add(cargo);
                            CargoDimensionAdapter cargoAdapter = new CargoDimensionAdapter(context, items);
                            lvTable.setAdapter(cargoAdapter);
                            clearInputs();
                        }
                    } else {
                        Toast.makeText(context, "您填写得体积为0，无法加入", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case R.id.btn_neg: {

                    if(items.size()>0)
                    {
                        // The save listener gets this dialog as the clicked view's tag, which is
                        // how it can reach items or volume.
                        v.setTag(dialog);
                        saveListener.onSave(v);
                        // The dialog closes only after onSave returns. An empty list shows a toast
                        // and keeps the dialog open.
                        dismiss();
                    }
                    else
                    {
                        Toast.makeText(context, "您填写得总体积为0，无法保存", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

                case R.id.btn_pos: {
                    // Closes without saving; items keep whatever was added.
                    dialog.dismiss();
                }
                break;
            }
        }

    }


    /**
     * Set through setOnSaveListener and called from the save button handler.
     */
    private OnSaveListener saveListener;

    public interface OnSaveListener {
        public void onSave(View v);
    }

    public void setOnSaveListener(OnSaveListener saveListener) {
        this.saveListener = saveListener;
    }

    /**
     * Each setText fires afterTextChanged. Once etNum is empty the volume becomes 0 and the result
     * reads "0.00", so the result text is blanked last.
     */
    public void clearInputs()
    {
        etNum.setText("");
        etHigh.setText("");
        etWide.setText("");
        etLong.setText("");

        tvResult.setText("");
    }


}
