/*
 * Shows the OA flows waiting for review, fetched from the server, and lets the user open one
 * flow's details or mark it as paid. onCreate calls InitUI and then DataToUI, which starts the
 * fetch. On success the shared flows list is replaced and messageHelper.refreshData(1) is called.
 * This activity is registered as that helper's refresh listener, and in OnRefreshData it builds
 * the adapter the first time and passes it the new list on later calls. Details are opened with
 * request code 666, and a RESULT_OK answer to that code reloads the whole list. A confirmed
 * payment removes the paid flow from flows and redraws.
 */
package com.qualaro.t9.activity.HomeCenter.OAFlow;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.FlowListAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.OAFlow;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;
import java.util.List;

public class OAFlowActivity extends BaseActivity
	implements FlowListAdapter.OnFlowActionListener, MessageHelper.RefreshListener {
    private RecyclerView recyclerView;
    private FlowListAdapter adapter;
    private MessageHelper messageHelper;
    /**
     * Shared by the network callbacks, the adapter and the click handlers. Adapter positions index
     * into it, and each load swaps in a new list object, so the adapter only sees new data through
     * refreshDate.
     */
    private List<OAFlow> flows = new ArrayList<OAFlow>();
	
	/**
	 * 通过网络，获取OA待审核列表
	 */
	private void loadFlowList() {
		// The webid comes from the signed-in user, so getCurrentUser must not be null when this
		// runs.
		ServiceRequest2 request = new ServiceRequest2("QSP_GET_APPLY_MAIN_APP_V3");
		request.putParam("post", "%%");
		request.putParam("webid", AppSettings.getInstance().getCurrentUser().getWebid());
		new ApiClient().postRequest(request, new ApiClient.StringCallback() {
			
			@Override
			public void onStart() {
				messageHelper.showDialog();
			}

			@Override
			public void onSuccess(String jsonStr, int code) {
				messageHelper.dismissDialog();
				
				// Parse errors are printed and shown to the user. The progress dialog has already
				// been dismissed by this point.
				try {
					// 将Json字符串转换成列表。第二个参数：把数组中的数据填充到二参对象中
					flows = JSON.parseArray(jsonStr, OAFlow.class);
					
					// A null result is treated as an empty list, and the adapter is always
					// created or updated.
					if (flows == null) {
						flows = new ArrayList<OAFlow>();
					}
                    messageHelper.refreshData(1);
				}
				catch (Exception e) {
					e.printStackTrace();
					messageHelper.showError("数据解析失败");
				}
			}
			
			@Override
			public void onFailure(String message) {
				messageHelper.dismissDialog();
				messageHelper.showError(message);
			}
		});		
	}

	@Override
	public void DataToUI() {
        loadFlowList();
        // Only the layout manager is set here. The adapter is attached later, once the first
        // result reaches OnRefreshData.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
	}

	public void InitUI() {
        recyclerView = (RecyclerView) findViewById(R.id.aoFlowRv);
        messageHelper = new MessageHelper(this);
        messageHelper.setRefreshListener(this);
	}

	@Override
	public void OnRefreshData(int flag) {
		// Only flag 1 is handled. On the first load the adapter is created and no toast is shown.
		// Later loads, such as the 666 reload or a payment, reuse the adapter and show the success
		// toast.
		if (flag == 1) {
			if (adapter == null) {
				adapter = new FlowListAdapter(this, R.layout.oa_list_item, flows);
				recyclerView.setAdapter(adapter);
				adapter.setListener(this);
			}
			else {
				adapter.refreshDate(flows);
				Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode != RESULT_OK)
			return;
		
		switch (requestCode) {
		// Matches the request code used in openDetails. The details screen returns RESULT_OK only
		// after a successful submit.
		case 666:
			// 立即刷新
			flows.clear();
			flows = new ArrayList<>();
			loadFlowList();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_flow_activity);
		
		// Setup errors are only printed, and the screen stays open.
		try {
			setTitle("OA流程审批");
			
			InitUI();
			DataToUI();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

    @Override
    public void onExamine(int position) {
        // The position comes from the adapter and is used as an index into flows.
        openDetails(flows.get(position), position);
    }

    @Override
    public void onPayment(int position) {
        UiDialog dialog = new UiDialog(this);
        dialog.setMessage("确认付款？");
        dialog.addPlainButton("取消");
        // Payment is sent only when the user confirms. The flow is looked up by position when the
        // button is tapped.
        dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String label) {
                payFlow(flows.get(position));
            }
        });
        dialog.show();
    }

	/**
	 * OA流程付款处理
	 */
	private void payFlow(final OAFlow flow) {
		// fkdate is sent empty, and the payer name is the current user's cusName.
		ServiceRequest2 request = new ServiceRequest2("USP_OA_FK_APP_V3");
		request.putParam("mid", flow.getMid());
		request.putParam("fkstate", "已付款");
		request.putParam("fkdate", "");
		request.putParam("fkman", AppSettings.getInstance().getCurrentUser().getCusName());
		new ApiClient().postRequest(request, new ApiClient.StringCallback() {
			
			@Override
			public void onStart() {
				messageHelper.showDialog();
			}

			@Override
			public void onSuccess(String jsonStr, int code) {
				messageHelper.dismissDialog();
								
				try {
					JSONArray jsonArray =JSON.parseArray(jsonStr);
					// An empty result array throws here and is reported by the catch as a failed
					// payment.
					JSONObject jo = (JSONObject)jsonArray.get(0);
					int  okNum = jo.getInteger("num");
					// Only a first result row with num equal to 1 counts as success. The flow is then
					// removed from the list by object and the list is redrawn. Any other value leaves
					// the list unchanged and shows an error message.
					if (okNum == 1) {
						flows.remove(flow);
						messageHelper.refreshData(1);
					} else {
						messageHelper.showError("付款失败请重试!");
					}
				} catch (Exception e) {
					e.printStackTrace();
					messageHelper.showError("付款失败请重试!");
				}
			}
			
			@Override
			public void onFailure(String message) {
				messageHelper.dismissDialog();
				messageHelper.showError(message);
			}
		});
	}
	
	/**
	 * 显示选中项目的详细信息界面
	 * @param flow
	 * @param position
	 */
	private void openDetails(OAFlow flow, int position) {
		// The position travels with the flow so that the details screen can hand it back in its
		// result.
		Intent intent = new Intent(this, OAFlowDetailsActivity.class);
		intent.putExtra("OAFlow", flow);
		intent.putExtra("position", position);
        startActivityForResult(intent, 666);
	}
}
