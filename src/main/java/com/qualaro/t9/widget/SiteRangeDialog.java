/*
 * Lets the user edit a departure site, an arrival site and a serial-number range for one account's
 * section, and hands the edited section to a listener. Construction inflates the layout and fills
 * the fields from the section; when a site is blank it falls back to the login site or to the
 * first site in the list, and only in that fallback is a pick list loaded. A plain tap on a site
 * field opens a picker, built on first use, that writes the choice back into the field. Confirm
 * requires both serial fields and copies all four values into the same section object.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.model.UserKdSection;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.PrintUtils;

import java.util.ArrayList;

public class SiteRangeDialog extends Dialog implements View.OnClickListener,View.OnTouchListener{
    /**
     * Coordinates of the last touch-down, -1 until the first one; ACTION_UP compares against them
     * to detect a tap.
     */
    private float touchDownX=-1;
    private float touchDownY=-1;
    private EditText bsiteEdit;
    private EditText esiteEdit;
    private EditText serialMinEdit;
    private EditText serialMaxEdit;
    private TextView titleLabel;
    private TextView okLabel;
    private TextView cancelLabel;
    private UserKdSection section;
    /**
     * These stay null unless initViews loaded them, and then tapping the matching field does
     * nothing. Since they are public, callers can set them before the first tap, when the picker
     * is built.
     */
    public ArrayList<String> bsiteOptions=null;
    public ArrayList<String> esiteOptions=null;
    private Context context;
    private OnConfirmListener confirmListener;
    /**
     * Uses the DateDialog theme.
     */
    public SiteRangeDialog(Context context, UserKdSection section) {
        this(context, R.style.DateDialog,section);
    }

    @Override
    public void onClick(View view) {
        if(view==okLabel){
            if(confirmListener!=null){
                String startSerial=serialMinEdit.getText().toString();
                String endSerial=serialMaxEdit.getText().toString();
                // Validation runs only when a listener is set. An empty field shows a toast and
                // returns, leaving the dialog open for correction.
                if( TextUtils.isEmpty(startSerial)){
                    Toast.makeText(context,"请输入开始区间...",Toast.LENGTH_LONG).show();
                    return;
                }
                if(TextUtils.isEmpty(endSerial)){
                    Toast.makeText(context,"请输入结束区间...",Toast.LENGTH_LONG).show();
                    return;
                }
                // The caller's section is changed in place before being passed back. The site
                // texts are copied without any check, so they may be empty.
                section.setBsite(bsiteEdit.getText().toString());
                section.setEsite(esiteEdit.getText().toString());
                section.setSerialnummin(NumberUtils.parseIntOrZero(startSerial));
                section.setSerialnummax( NumberUtils.parseIntOrZero(endSerial));
                confirmListener.onConfirm(section);
            }
            // If the confirm label reads "保存", the dialog stays open after confirming; any other
            // label closes it. Without a listener, confirm only does this check.
            if(!okLabel.getText().toString().equals("保存")) {
                this.dismiss();
            }
        }else if(view==cancelLabel){
            this.dismiss();
        }
    }
    /**
     * Each picker is built on its field's first tap and reused afterwards, so its title, items and
     * select handler are set only once.
     */
    private OptionPickerDialog bsitePicker=null;
    private OptionPickerDialog esitePicker=null;
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true takes the event, so the field's own touch handling does not run
                // for the press.
                touchDownX=motionEvent.getX();
                touchDownY=motionEvent.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // only a tap (no movement) opens the site picker
                if(motionEvent.getX()==touchDownX&&motionEvent.getY()==touchDownY) {
                    if (view == bsiteEdit) {
                        if(bsiteOptions!=null&&bsiteOptions.size()!=0) {
                            if (bsitePicker == null) {

                                bsitePicker = new OptionPickerDialog<String>(context);
                                bsitePicker.setTitle("请选择发站");

                                bsitePicker.setItems(bsiteOptions);
                                bsitePicker.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                                    @Override
                                    public void OnClick(Object item) {
                                        bsiteEdit.setText(item.toString());
                                    }
                                });
                            }
                            if(bsiteOptions!=null&&bsiteOptions.size()>0) {
                                bsitePicker.show();
                            }
                        }else{
                            // With no options, returning false passes the release on to the
                            // field's normal handling.
                            return false;
                        }
                    } else if(view==esiteEdit){
                        if(esiteOptions!=null&&esiteOptions.size()!=0) {
                            if (esitePicker == null) {

                                esitePicker = new OptionPickerDialog<String>(context);
                                esitePicker.setTitle("请选择到站");
                                esitePicker.setItems(esiteOptions);
                                esitePicker.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                                    @Override
                                    public void OnClick(Object item) {
                                        esiteEdit.setText(item.toString());
                                    }
                                });
                            }
                            esitePicker.show();
                        }else{
                            return false;
                        }
                    }
                    return true;
                }
                // Reached when the release point differs from the press point by any amount, since
                // the check uses exact float equality.
                return false;
        }
        // Any other action, such as move or cancel, is consumed.
        return true;
    }
    public interface OnConfirmListener {
        void onConfirm(UserKdSection section);
    }

    public SiteRangeDialog(Context context,int themeResId,UserKdSection section) {
        super(context, themeResId);
        this.context=context;
        this.section=section;
        // The layout must be set before initViews, because findViewById searches it.
        setContentView(R.layout.layout_lx_dialog);
        initViews();
    }
    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
    private void initViews(){
        titleLabel=findViewById(R.id.labTitle);
        okLabel=findViewById(R.id.labOK);
        cancelLabel=findViewById(R.id.labCacel);
        bsiteEdit=findViewById(R.id.tbBsite);
        esiteEdit=findViewById(R.id.tbEsite);
        serialMinEdit=findViewById(R.id.tbSerialnummin);
        serialMaxEdit=findViewById(R.id.tbSerialnummax);
        bsiteEdit.setOnTouchListener(this);
        esiteEdit.setOnTouchListener(this);
        cancelLabel.setOnClickListener(this);
        okLabel.setOnClickListener(this);
        if(!TextUtils.isEmpty(section.getBsite())){
            bsiteEdit.setText(section.getBsite());
        }else{
            // With no departure site yet, the pick list is loaded and the field is prefilled with
            // the current user's login site.
            bsiteOptions= PrintUtils.getBsiteList();
            bsiteEdit.setText(AppSettings.getInstance().getCurrentUser().getLoginsite());
        }
        if(!TextUtils.isEmpty(section.getEsite())){
            esiteEdit.setText(section.getEsite());
        }else{
            esiteOptions= PrintUtils.getBsiteList();
            // This expects getBsiteList to return at least one site; get(0) throws on an empty
            // list.
            esiteEdit.setText(esiteOptions.get(0));
        }
        titleLabel.setText("设置账号("+section.getUsername()+")站点区间段");
    }
}
