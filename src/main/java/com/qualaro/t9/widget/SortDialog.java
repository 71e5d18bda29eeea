/*
 * Asks the user to choose a sort field, unit or billdate, and a direction, then reports the choice
 * to a listener. The ascending and descending buttons run the same steps and differ only in the
 * direction text they pass on. If neither radio button is checked, a toast asks for a choice and
 * the dialog stays open; otherwise the dialog closes after notifying. Cancel simply closes it.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.t9.R;

public class SortDialog extends Dialog implements View.OnClickListener {
    private RadioButton unitSortRadio;
    private RadioButton billdateSortRadio;
    private Button ascButton;
    private Button descButton;
    private TextView cancelText;
    private Context context;
    private OnSortListener listener;

    public SortDialog(Context context) {
        // Uses the DateDialog theme.
        this(context, R.style.DateDialog);
    }

    private void initViews(){
        cancelText=findViewById(R.id.tvCancel);
        ascButton=findViewById(R.id.btnAsc);
        descButton=findViewById(R.id.btnDesc);
        unitSortRadio=findViewById(R.id.rbUnitSort);
        billdateSortRadio=findViewById(R.id.rbBilldateSort);
        cancelText.setOnClickListener(this);
        ascButton.setOnClickListener(this);
        descButton.setOnClickListener(this);
    }

    public SortDialog(Context context, int theme) {
        super(context, theme);
        this.context=context;
        // The layout must be set before initViews, because findViewById searches it.
        setContentView(R.layout.layout_list_sort_tip_dialog);
        initViews();
    }

    @Override
    public void onClick(View view) {
        if(view==cancelText){
            this.dismiss();
        }else if(view==ascButton){
            // Either radio button is enough. The field stays unit unless the unit button is
            // unchecked, so unit wins if both report checked.
            if(unitSortRadio.isChecked()||billdateSortRadio.isChecked()){
                String field="unit";
                String sortName="运单号";
                if(!unitSortRadio.isChecked()){
                    field="billdate";
                    sortName="开单日期";
                }
                if(listener!=null){
                    // The first argument is the field key, even though the interface names that
                    // parameter sortName; the display label goes second and the direction text
                    // third.
                    listener.onSort(field,sortName,"升序");
                }
                this.dismiss();
            }else{
                Toast.makeText(context,"请选中排序项后再操作！",Toast.LENGTH_SHORT).show();
            }
        }else if(view==descButton){
            if(unitSortRadio.isChecked()||billdateSortRadio.isChecked()){
                String field="unit";
                String sortName="运单号";
                if(!unitSortRadio.isChecked()){
                    field="billdate";
                    sortName="开单日期";
                }
                if(listener!=null){
                    listener.onSort(field,sortName,"降序");
                }
                this.dismiss();
            }else{
                Toast.makeText(context,"请选中排序项后再操作！",Toast.LENGTH_SHORT).show();
            }
        }
    }
    public void setSortListener(OnSortListener listener){
        this.listener=listener;
    }
    public interface OnSortListener {
        /**
         * Called with the field key first, then the display label, then the direction text.
         */
        void onSort(String sortName,String title,String type) ;
    }
}
