/*
 * Shows a checklist of the stored lines so the user can mark which sites are chosen, then writes
 * the choices back to the database. The constructor inflates the layout, then builds one checkbox
 * per row loaded from personDb, with an extra "全部" entry first that toggles every other box.
 * Pressing load issues one UPDATE per real line, setting IsChoice to 1 or 0, then calls the
 * optional listener. Either button closes the dialog.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.qualaro.t9.R;
import com.qualaro.t9.base.ResultCallback;
import com.qualaro.t9.data.SetLineDao;
import com.qualaro.t9.model.SetLine;
import com.qualaro.t9.utils.AppSettings;

import java.util.ArrayList;

public class SetLineChooseDialog extends Dialog implements View.OnClickListener {
    private LinearLayout checkContainer;
    private Button cancelButton;
    private Button loadButton;
    /**
     * Kept in the same order as the rows in checkContainer: the "全部" entry first, then the lines
     * in the order the dao returned them.
     */
    private ArrayList<CheckBox> checkBoxes=new ArrayList<CheckBox>();
    private Context context;
    private ResultCallback listener;
    public SetLineChooseDialog(Context context) {
        super(context, R.style.DateDialog);
        this.context=context;
        // bindViews must run first, because loadLines adds its checkboxes to the container found
        // there.
        bindViews();
        loadLines();
    }
    private void bindViews(){
        setContentView(R.layout.package_load_search_view);
        checkContainer=findViewById(R.id.checklist);
        cancelButton=findViewById(R.id.cancel);
        loadButton=findViewById(R.id.load);
        cancelButton.setOnClickListener(this);
        loadButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        if(view==loadButton){
            // index 0 is the "all" entry, not a real line
            for(int i=1;i<checkBoxes.size();i++){
                CheckBox ckb = checkBoxes.get(i);
                SetLine line=(SetLine)ckb.getTag();
                String site=line.getSite();
                // Single quotes are doubled so the name stays inside the quoted SQL literal; for
                // example, a'b becomes a''b.
                String escapedSite=site==null?null:site.replace("'","''");
                // Every line is written, changed or not, with IsChoice taken from its box.
                AppSettings.getInstance().personDb.execSql(String.format("UPDATE %s SET %s=%s WHERE Site='%s'","SetLine","IsChoice",Integer.valueOf(ckb.isChecked()?1:0),escapedSite));
            }
            if(listener!=null){
                listener.onResult("完成");
            }
        }
        // Reached for both buttons, so load also closes the dialog after the listener runs.
        dismiss();
    }
    private void loadLines(){
        checkBoxes.clear();
        SetLineDao dao=new SetLineDao();
        ArrayList<SetLine> setLines=dao.loadSetLines(AppSettings.getInstance().personDb);
        SetLine all=new SetLine();
        all.IsChoice=0;
        all.Site="全部";
        // The pseudo-entry has IsChoice 0, so its box always starts unchecked, whatever the lines
        // hold.
        setLines.add(0,all);
        for(int i=0;i<setLines.size();i++){
            SetLine line=setLines.get(i);
            CheckBox cb=new CheckBox(context);
            cb.setText(line.getSite());
            cb.setTag(line);
            // Rows are shaded by index, even rows with the pressed color, so the "全部" row at index
            // 0 is shaded.
            if (i % 2 == 0) {
                cb.setBackgroundColor(context.getResources().getColor(R.color.subscribe_item_text_color_pressed));
            } else {
                cb.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(15,0,0,0);
            cb.setLayoutParams(lp);
            cb.setTextSize(AppSettings.largeTextSize);
            if(line.IsChoice==0){
                cb.setChecked(false);
            }else{
                cb.setChecked(true);
            }
            // Only the box whose text is "全部" acts here. Its setChecked calls on the others fire
            // their listeners too, but those do nothing because their text differs. Toggling a
            // single line never updates the "全部" box.
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(buttonView.getText().toString().equals("全部")){
                        for(int i=1;i<checkBoxes.size();i++) {
                            checkBoxes.get(i).setChecked(isChecked);
                        }
                    }
                }
            });
            checkContainer.addView(cb);
            checkBoxes.add(cb);
        }
    }
    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }
}
