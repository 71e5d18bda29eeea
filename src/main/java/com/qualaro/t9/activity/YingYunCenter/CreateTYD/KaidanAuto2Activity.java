/*
 * Builds an entry form from the default values in a KDFields object, laying each value out as an
 * input cell in a table and placing a list view after each "product" cell. Each cell's edit text
 * is stored into the matching public "tb" field of KDFields by reflection, so later code reaches
 * inputs through those fields. onCreate must run InitUI before DataToUI, because DataToUI reads
 * the site field that row building filled in. The unit name fetched by loadUnit is kept in
 * unitName and is posted back by saveUnit when the activity is destroyed.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.Autokaidan.LQDefaultValue;
import com.qualaro.t9.model.KDFields;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.LQInputView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

public class KaidanAuto2Activity extends BaseActivity {
    /**
     * Created in InitUI before the rows are built, since bindEditText writes the generated edit
     * texts into it.
     */
    KDFields kdFields;

    private TableLayout tableLayout;

    private TextView titleView;

    /**
     * Holds the unit name from the last successful loadUnit; saveUnit falls back to it when no
     * unit field was bound.
     */
    private String unitName="";
    private void showToast(String msg)
    {
        Toast.makeText(this,msg,Toast.LENGTH_LONG).show();

    }
    // Builds one table row per row index from the default values, adding a list view after each "product" field
    private void buildFieldRows() {
        ArrayList<LQDefaultValue> values = kdFields.getDefaultValue();
        // Starting at 0 means at least one row is always added, even when there are no default
        // values.
        int maxRowIndex=0;
        Iterator iterator = values.iterator();
        while (iterator.hasNext())
        {
            LQDefaultValue df = (LQDefaultValue) iterator.next();
            if(df.getRowIndex()>maxRowIndex)maxRowIndex=df.getRowIndex();
        }

        // _id runs across all rows, so cell ids are 0, 1, 2… in placement order.
        int _id=0;
        int tag=0;
        // Margin in pixels is the screen density truncated to an int.
        int margin=(int)AppSettings.screenDensity;
        // Rows cover every index from 0 to maxRowIndex, so row indexes 0, 0 and 2 give three rows,
        // with row 1 left empty.
        for(int h=0;h<=maxRowIndex;h++)
        {
            TableRow tableRow = new TableRow(this);
            tableRow.setBackgroundColor(getResources().getColor(R.color.transparent_background_30));
            tableRow.setTag(tag);
            tableLayout.addView(tableRow);
            tag++;

            ArrayList<LQDefaultValue> valuesAdd=new ArrayList<>();
            // c counts cells already placed in this row, so only the first cell gets a left
            // margin.
            for(int c=0,n=0;n<values.size();n++)
            {
                LQDefaultValue dv=values.get(n);
                if(dv.getRowIndex()==h)
                {
                    // Width 0 with weight colSpan shares the row by colSpan: spans 1 and 2 give
                    // one third and two thirds.
                    TableRow.LayoutParams layoutParams=new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,dv.getColSpan());
                    LQInputView lqv=new LQInputView(this,dv);

                    // The first row gets a 1-pixel top margin; later rows get none.
                    if(h!=0)
                        layoutParams.setMargins(c!=0?0:margin, 0, margin, margin);
                    else
                        layoutParams.setMargins(c!=0?0:margin, 1, margin, margin);
                    lqv.setLayoutParams(layoutParams);
                    lqv.setId(_id);
                    tableRow.addView(lqv);
                    valuesAdd.add(dv);
                    bindEditText(dv.getDBName(),lqv.getEditeView());
                    if(dv.getDBName().equals("product"))
                    {
                        ListView lv=new ListView(this);
                        // The tag counter is shared by list views and rows, so tags follow the
                        // order views are added to the table. A product field in row 0 gives the
                        // row tag 0 and its list view tag 1.
                        lv.setTag(tag);
                        lv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        tableLayout.addView(lv);
                        tag++;
                    }
                    _id++;
                    c++;
                }
            }
            // Drops the values placed in this row so later rows scan a shorter list.
            values.removeAll(valuesAdd);
        }
        // Measures the table with unspecified width and height specs.
        tableLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    private void saveUnit()
    {
        String code="";
        AppSettings.getInstance();
        // Unit type 0 takes the code for the site in the site field, or the user's site when that
        // field is absent; any other type uses the login web code.
        if(AppSettings.argConfig.getUnittype()==0)
        {
            code= AppSettings.getInstance().getCodeForSite(kdFields.tbbsite!=null?kdFields.tbbsite.getText().toString():AppSettings.getInstance().getCurrentUser().getBSite());
        }
        else
        {
            code= AppSettings.getInstance().getCurrentUser().getLoginwebcode();
        }

        ServiceRequest2 sr=new ServiceRequest2("USP_SAVE_UNIT_APP_V3");
        sr.putParam("code",code);
        // Uses the text of the bound unit field if there is one, otherwise the name from loadUnit;
        // the response is ignored.
        sr.putParam("unit",kdFields.tbunit!=null?kdFields.tbunit.getText().toString():unitName);
        new HttpPostTask(sr) {
            @Override
            public void onResponse(String lqResult, boolean state) {
            }
        };
    }
    private void loadUnit()
    {
        ServiceRequest2 sr=new ServiceRequest2("QSP_GET_UNIT_AUTO_APP_V3");
        sr.putParam("bsite",AppSettings.getInstance().getCurrentUser().getBSite());
        sr.putParam("webid",AppSettings.getInstance().getCurrentUser().getWebid());
        new HttpPostTask(sr) {
            @Override
            public void onResponse(String lqResult, boolean state) {
                // A failed request leaves the unit field unchanged.
                if (state) {
                    try{
                        JSONArray ja = JSON.parseArray(lqResult);
                        // Only the first element's "Column1" is used. An empty array or an unbound
                        // unit field throws here, and the catch shows the raw response as a toast.
                        JSONObject jo = ja.getJSONObject(0);
                        unitName=jo.getString("Column1");
                        kdFields.tbunit.setText(unitName);
                    }catch (Exception e)
                    {
                        showToast(lqResult);
                    }

                }
            }
        };
    }
    @Override
    public void DataToUI() {
        EditText ett;
        // The site field is filled with the user's site and made read-only, as both the null input
        // type and the loss of focus block typing.
        if((ett = this.kdFields.tbbsite) !=null) {
            ett.setText(AppSettings.getInstance().getCurrentUser().getBSite());
            ett.setInputType(InputType.TYPE_NULL);
            ett.setFocusable(false);
        }
        loadUnit();

    }

    public void InitUI() {
        TextView labSetting = (TextView) this.findViewById(R.id.labSetting);
        titleView = (TextView) this.findViewById(R.id.labTitle);
        TextView labSave = (TextView) this.findViewById(R.id.labSave);
        Button btnSave = (Button) this.findViewById(R.id.btnSave);

        tableLayout = (TableLayout)this.findViewById(R.id.tlView);
        titleView.setText(title);

        kdFields = new KDFields();
        buildFieldRows();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarHide();
        setContentView(R.layout.activity_kaidan_auto2);
        // InitUI builds the rows and binds the fields that DataToUI then reads.
        InitUI();
        DataToUI();
    }
    @Override
    protected void onDestroy() {
        // Posts the unit before the base class tears the activity down.
        saveUnit();
        super.onDestroy();

    }
    // Assigns the edit text to the KDFields field named "tb" + fldName
    private void bindEditText(String fldName,EditText et)
    {
        try {
            // getField finds only public fields. A missing name throws, the failure is logged with
            // the field name, and the edit text stays unbound.
            Field field=kdFields.getClass().getField("tb"+fldName);
            if(field!=null)
            {
                field.set(kdFields,et);
            }
        }catch (Exception e)
        {
            AppLog.debug("赋值错误",fldName);
        }

    }
}
