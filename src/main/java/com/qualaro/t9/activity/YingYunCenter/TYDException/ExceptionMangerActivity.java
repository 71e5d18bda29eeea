package com.qualaro.t9.activity.YingYunCenter.TYDException;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;

/**
 * Exception management (A036): the entry to the three exception report forms.
 */
public class ExceptionMangerActivity extends BaseActivity {

    public static final String[] titles = {"理赔申请", "无头件上报", "问题件上报"};
    private final Class<?>[] targetClasses = {ClaimAplyActivity.class, NoOwnerGoodActivity.class, QuestionGoodActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_list);
        DataToUI();
    }

    @Override
    public void DataToUI() {
        ListView list = (ListView) findViewById(R.id.lvData);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ExceptionMangerActivity.this, targetClasses[position]);
                intent.putExtra("Title", titles[position]);
                startActivity(intent);
            }
        });
    }
}
