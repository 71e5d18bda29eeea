/*
 * Collects customer search criteria (name, phone, bsite, product and line) and passes them to
 * listeners when the confirm label is tapped. Taps on the bsite and product fields open a
 * SearchSingleDialog picker. Each picker is built lazily from the item list the caller supplied,
 * and the picked value is written back into the field. The product picker only opens after
 * setProductItems, because that call attaches the touch listener. The bsite list must be set
 * before the first bsite tap, because that picker is created once with the list present at that
 * moment.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppSettings;

import java.util.ArrayList;
import java.util.Calendar;

public class CustomerChoiceDialog extends Dialog implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {
    private View.OnClickListener clickListener;
    private TextView confirmButton;
    private TextView cancelButton;
    private EditText bsiteEdit;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText productEdit;
    private EditText lineEdit;
    private TextView nameLabel;
    private TextView bsiteLabel;
    private TextView productLabel;
    public ArrayList<?> bsiteItems = null;
    public ArrayList<?> productItems = null;
    private Context context;
    private QueryListener queryListener;
    private ExtendedQueryListener extendedQueryListener;
    private SearchSingleDialog bsiteDialog = null;
    private SearchSingleDialog productDialog = null;
    /**
     * Coordinates of the last ACTION_DOWN, -1 until the first touch; onTouch compares the
     * ACTION_UP position with them to tell a tap from a drag.
     */
    private float downX = -1;
    private float downY = -1;
    private LinearLayout lineLayout;
    /**
     * Read only in initViews; with its initial value of true the bsite edit stays visible.
     */
    private Boolean enableBsite = true;

    public CustomerChoiceDialog(Context context) {
        this(context, R.style.DateDialog);
    }
    /**
     * The "" + s concatenation turns a null argument into the text "null" instead of throwing; the
     * null check covers a label that findViewById did not find in the layout.
     */
    public void setNameLabel(String s) {
        if (nameLabel != null)
            nameLabel.setText("" + s);
    }
    public void setProductLabel(String s) {
        if (productLabel != null)
            productLabel.setText("" + s);
    }
    @Override
    public void onClick(View v) {

        if (v == confirmButton) {
            // The dialog is dismissed before the values are read; the EditTexts keep their text
            // after dismissal, so the reads below still see the input.
            dismiss();

            String bsite = bsiteEdit.getText().toString();
            // Each empty optional field is sent as "%%", but bsite is passed as typed, so an empty
            // bsite reaches the listeners as an empty string.
            String name = TextUtils.isEmpty(nameEdit.getText().toString()) ? "%%" : nameEdit.getText().toString();
            String phone = TextUtils.isEmpty(phoneEdit.getText().toString()) ? "%%" : phoneEdit.getText().toString();
            String product = TextUtils.isEmpty(productEdit.getText().toString()) ? "%%" : productEdit.getText().toString();
            String line = TextUtils.isEmpty(lineEdit.getText().toString()) ? "%%" : lineEdit.getText().toString();
            // The "全部" entry that setProductItems prepends, and "無"-style "无", are both sent as
            // "%%", so choosing either one is the same as leaving product empty.
            if (TextUtils.equals(product, "全部"))
                product = "%%";
            if (TextUtils.equals(product, "无"))
                product = "%%";
            // Both listeners fire when both are set; QueryListener gets the four values without
            // line, ExtendedQueryListener gets all five.
            if (queryListener != null) {
                queryListener.onSubmit(name, phone, bsite, product);
            }

            if (extendedQueryListener != null) {
                extendedQueryListener.onExtendedSubmit(name, phone, bsite, product, line);
            }

        } else if (v == cancelButton) {
            dismiss();

            if (clickListener != null)
                clickListener.onClick(v);
        }

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A tap counts only when the finger lifts at exactly the down coordinates; any
                // movement, even a fraction of a pixel, returns false and no picker opens.
                if (event.getX() != downX || event.getY() != downY) {

                    return false;
                }
                if (v == bsiteEdit) {
                    // With no items the picker is not opened and the event is left unconsumed.
                    if (bsiteItems == null || bsiteItems.size() == 0) {
                        return false;
                    }
                    // The picker is built on the first tap only, with the list held at that
                    // moment; a later setBsiteItems call replaces the field but does not reach
                    // this existing picker.
                    if (bsiteDialog == null) {
                        bsiteDialog = new SearchSingleDialog(context);
                        bsiteDialog.setTitle("请选择发站");
                        bsiteDialog.setItems(bsiteItems);
                        bsiteDialog
                                .setOnSelectListener(new SearchSingleDialog.OptionClickListener() {
                                    @Override
                                    public void OnClick(Object ret) {

                                        bsiteEdit.setText(ret.toString());
                                    }
                                });
                    }
                    if (bsiteItems != null && bsiteItems.size() > 0)
                        bsiteDialog.show();
                }else if(v==productEdit) {
                    if (productItems == null || productItems.size() == 0) {
                        return false;
                    }
                    if (productDialog == null) {
                        productDialog = new SearchSingleDialog(context);
                        productDialog.setTitle("请选择品名");
                        productDialog.setItems(productItems);
                        // Unlike the bsite picker, the product picker also accepts free text.
                        productDialog.setAllowCustomInput(true);
                        productDialog
                                .setOnSelectListener(new SearchSingleDialog.OptionClickListener() {
                                    @Override
                                    public void OnClick(Object ret) {

                                        productEdit.setText(ret.toString());
                                    }
                                });
                    }
                    if (productItems != null && productItems.size() > 0)
                        productDialog.show();

                }
                break;
            default:
                break;
        }

        // Returning true for a DOWN and for a still UP consumes the event, so the EditText's own
        // touch handling does not run for it.
        return true;
    }


    public CustomerChoiceDialog(Context context, int theme) {
        super(context, theme);

        this.context = context;
        // The layout must be set before initViews, since every findViewById there searches this
        // content view.
        setContentView(R.layout.layout_choice_kehu_dialog);
        initViews();
    }

    private void initViews() {
        cancelButton = findViewById(R.id.labCacel);
        confirmButton = findViewById(R.id.labOK);
        TextView labTitle = findViewById(R.id.labTitle);
        bsiteEdit = findViewById(R.id.tbBsite);
        nameEdit = findViewById(R.id.tbName);
        phoneEdit = findViewById(R.id.tbPhone);
        productEdit = findViewById(R.id.tbProduct);
        LinearLayout llayBsite = findViewById(R.id.llBsite);
        lineLayout = findViewById(R.id.llLine);

        nameLabel = findViewById(R.id.tvNameText);
        bsiteLabel = findViewById(R.id.tvBsiteText);
        productLabel = findViewById(R.id.tvProductText);
        lineEdit = findViewById(R.id.tbLine);

        if(!enableBsite){
            bsiteEdit.setVisibility(View.GONE);
        }
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        bsiteEdit.setOnTouchListener(this);
        Calendar calendar = Calendar.getInstance();

        // Prefilled with the current user's bsite; setBsite can overwrite it later.
        bsiteEdit.setText(AppSettings.getInstance().getCurrentUser().getBSite());

    }


    /**
     * Items are copied into a new list after a leading "全部" entry, e.g. [A, B] becomes ["全部", A,
     * B]. A null list makes addAll throw. The field shows "全部" until a pick is made, and onClick
     * sends that value as "%%".
     */
    public void setProductItems(ArrayList<?> items) {
        ArrayList<Object> objects = new ArrayList<>();
        objects.add("全部");
        objects.addAll(items);
        productItems = objects;
        productEdit.setText("全部");
        productEdit.setOnTouchListener(this);
    }



    public void setBsiteLabel(String s){
        if (bsiteLabel != null)
            bsiteLabel.setText(""+s);
    }

    /**
     * Takes a View visibility constant; hiding the line row does not stop onClick from reading
     * lineEdit, whose empty text is sent as "%%".
     */
    public void setLineVisibility(int visibility) {
        if (lineLayout != null)
            lineLayout.setVisibility(visibility);
    }

    public void setQueryListener(QueryListener listener) {
        queryListener = listener;
    }

    public void setExtendedQueryListener(ExtendedQueryListener listener) {
        extendedQueryListener = listener;
    }

    public void setBsiteItems(ArrayList<?> items) {
        this.bsiteItems = items;
    }

    public void setBsite(String bsite) {
        this.bsiteEdit.setText(bsite);
    }

    public interface QueryListener {
        void onSubmit(String contact, String mobile, String bsite, String product);
    }

    public interface ExtendedQueryListener {
        void onExtendedSubmit(String contact, String mobile, String bsite, String product, String line);
    }
}
