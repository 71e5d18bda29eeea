package com.qualaro.t9.activity.YingYunCenter.TYDException;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.adapter.PhotoGridAdapter2;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ImageUtils;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.widget.RightPicEditText;

import java.io.File;
import java.util.ArrayList;

/**
 * Base of the exception report forms (claim, no-owner goods, question goods): the waybill search
 * box, the loaded bill and its summary, the photos taken for the report and the save button.
 * Subclasses set their layout, call InitUI and send the report in submitReport.
 */
public abstract class ExceptionActivity extends BaseActivity {

    protected MessageHelper dialogHelper;
    protected KuaiZhao bill;
    protected RightPicEditText searchEdit;
    protected ArrayList<String> photoPaths = new ArrayList<>();
    private PhotoGridAdapter2 photoAdapter;
    private TextView billInfo;
    private String capturePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            capturePath = savedInstanceState.getString("capturePath");
        }
        dialogHelper = new MessageHelper(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("capturePath", capturePath);
    }

    public void InitUI() {
        searchEdit = (RightPicEditText) findViewById(R.id.tbSearch);
        billInfo = (TextView) findViewById(R.id.labBillInfo);
        GridView photoGrid = (GridView) findViewById(R.id.photoGridView);
        photoAdapter = new PhotoGridAdapter2(this, photoPaths);
        photoGrid.setAdapter(photoAdapter);
        findViewById(R.id.btnPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capturePath = new File(AppSettings.imageDir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
                ImageUtils.startCameraCapture(ExceptionActivity.this, capturePath, 7);
            }
        });
        ((Button) findViewById(R.id.btnSave)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReport();
            }
        });
    }

    /**
     * Shows the loaded bill's waybill number, route, goods and pieces above the form.
     */
    protected void fillBillInfo() {
        if (bill == null || billInfo == null) return;
        billInfo.setText("运单号：" + bill.getUnit() + "  货号：" + bill.getBillno()
                + "\n" + bill.getBsite() + " → " + bill.getEsite()
                + "\n货物：" + bill.getProduct() + "  件数：" + bill.getQty());
    }

    /**
     * Sends the report. Returns false when a check fails or nothing was saved yet.
     */
    protected abstract boolean submitReport();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        if (requestCode == 22 && data != null && data.getExtras() != null) {
            // A scanned waybill number is looked up at once.
            searchEdit.setText(data.getExtras().getString("result", ""));
            DataToUI();
        } else if (requestCode == 7 && capturePath != null && new File(capturePath).exists()) {
            photoPaths.add(capturePath);
            photoAdapter.notifyDataSetChanged();
        }
    }
}
