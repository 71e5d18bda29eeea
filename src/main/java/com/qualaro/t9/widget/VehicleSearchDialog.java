/*
 * Lets the user pick a vehicle from the list kept in AppSettings, filtering as they type; in save
 * mode it can also return the typed text. initViews loads the vehicles, wires the buttons, search
 * box and list, and shows every vehicle. afterTextChanged rebuilds the list adapter from the
 * current filter on each edit. Tapping a row reports the vehicle to the VehicleSelectListener and
 * closes the dialog; when encryption is on, it first processes the vehicle's sjmb value through
 * EncryptedValueHelper.
 */
package com.qualaro.t9.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.adapter.VehicleAdapter;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.Vehicles;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.MaskTypes;

import java.util.ArrayList;
import java.util.List;

public class VehicleSearchDialog extends Dialog implements View.OnClickListener,
		TextWatcher, AdapterView.OnItemClickListener {

	private TextView tvTitle;

	private VehicleSelectListener listener;

	private TextView labOK, labCacel;

	private EditText tbSearch;
	private ListView gvList;

	/**
	 * When true, OK passes the search box text to the listener.
	 */
	private boolean saveMode = false;

	private ArrayList<Vehicles> vehicles;
	private String vehicleTypeFilter="全部";
	/**
	 * A scratch list reused by filterByVehicleType; its contents are copied into a new vehicles
	 * list rather than shared.
	 */
	private  ArrayList<Vehicles> filteredVehicles;

	private Context context;

	public VehicleSearchDialog(Context context) {
		this(context, R.style.DateDialog);
	}


	public VehicleSearchDialog(final Context context, int theme) {
		super(context, theme);
		this.context = context;
		setContentView(R.layout.layout_search_vehice_dialog);

		initViews();
	}

	private void initViews() {

		gvList = findViewById(R.id.gv);
		labOK = findViewById(R.id.labOK);
		labCacel = findViewById(R.id.labCacel);
		tvTitle = findViewById(R.id.labTitle);
		tbSearch = findViewById(R.id.tbSearch);
		LinearLayout llayButton=findViewById(R.id.llayButton);
		View view1=findViewById(R.id.view1);

		gvList.setSelector(new ColorDrawable(Color.TRANSPARENT));

		labCacel.setOnClickListener(this);
		labOK.setOnClickListener(this);
		tbSearch.addTextChangedListener(this);
		gvList.setOnItemClickListener(this);
		vehicles=AppSettings.getInstance().getVehicles();
		this.filteredVehicles=new ArrayList<Vehicles>();
		this.setTitle("选择车辆");
		// Null counts as an empty filter, so the full list is shown at once.
		afterTextChanged(null);
	}

	@Override
	public void onClick(View v) {
		if (v == labOK) {
			if (listener != null && saveMode) {
				listener.OnClick(tbSearch.getText().toString());
			}
			// The dialog stays open when the OK label reads "保存"; any other label closes it.
			if(!labOK.getText().toString().equals("保存"))
				this.dismiss();
		} else if (v == labCacel) {
			this.dismiss();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (vehicles == null) {
			return;
		}
		ArrayList<Vehicles> vs = new ArrayList<Vehicles>();
		if (TextUtils.isEmpty(s)) {
			for (Vehicles v : vehicles) {
				vs.add(v);
			}
		} else {
			String key = s.toString();

			for (Vehicles v : vehicles) {
				// 通过车牌号，联系人，联系电话进行过滤
				if (v.getVehicleno().contains(key)
						|| v.getMAINCHAUFFER().contains(key)
						|| v.getSjmb().contains(key)) {
					vs.add(v);
				}
			}
		}

		// A new adapter is made for each edit. onItemClick reads the vehicle from whichever
		// adapter is current, so positions match the filtered rows.
		VehicleAdapter adapter = new VehicleAdapter(context, vs);
		gvList.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,  int position, long id) {
		if (listener != null) {
			if(AppSettings.isEncrypted==1) { // 启动加密功能
				final List<EncryptionValue> values = new ArrayList<EncryptionValue>();
				// Only sjmb is sent, marked with the telephone-number mask type, and the processed
				// result is read back from values in onSuccess.
				values.add(new EncryptionValue("sjmb", ((Vehicles) (gvList.getAdapter().getItem(position))).getSjmb(), MaskTypes.telephoneNum));
				EncryptedValueHelper.processValues(values, new EncryptedValueHelper.RequestCallback() {
					@Override
					public void onStart() {

					}


					// Posts its work to the UI thread through the Activity, so context must be an
					// Activity. The vehicle's sjmb is overwritten in the shared list before the
					// listener receives it.
					@Override
					public void onSuccess(final String json) {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								((Vehicles) (gvList.getAdapter().getItem(position))).setSjmb(values.get(0).value);
								listener.OnClick(gvList.getAdapter().getItem(position));
							}
						});
					}

					@Override
					public void onFailure(String error) {
					}
				});
			} else {
				listener.OnClick(gvList.getAdapter().getItem(position));
			}
		}
		// The dialog closes at once, before any encryption callback returns. The listener still
		// fires later from onSuccess, and a failure reports nothing.
		this.dismiss();
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		tvTitle.setText(title);
	}

	public interface VehicleSelectListener {
		void OnClick(Object vehicle);
	}

	public void filterByVehicleType(String vehicleType){
		this.vehicleTypeFilter=vehicleType;
		// Once the list has been narrowed, passing the default type later does not bring back the
		// full list.
		if(vehicleTypeFilter.equals("全部") || vehicles == null)
			return;
		filteredVehicles.clear();
		for(int i=0;i<vehicles.size();++i){
			// Keeps vehicles of the requested type, plus those whose type is "通用".
			if(vehicles.get(i).getVehicletype1().equals(vehicleTypeFilter)||vehicles.get(i).getVehicletype1().equals("通用"))
				filteredVehicles.add((Vehicles)(vehicles.get(i)));
		}
		// The narrowed list replaces vehicles, but the displayed list is not rebuilt until the
		// next text change.
		vehicles=new ArrayList<Vehicles>();
		vehicles.addAll(filteredVehicles);
	}

	public void setListener(VehicleSelectListener listener) {
		this.listener = listener;
	}

	public void setOnSelectListener(VehicleSelectListener listener) {
		setListener(listener);
	}

	public void setVehicleType(String vehicleType) {
		filterByVehicleType(vehicleType);
	}

	/**
	 * With true a typed plate number is accepted too (save mode).
	 */
	public void setEditable(boolean editable) {
		setSaveMode(editable);
	}

	public void setSaveMode(boolean saveMode) {
		this.saveMode = saveMode;
	}

	public void setSearchText(String txt){
		// Setting the text fires afterTextChanged, so the list is filtered by it.
		tbSearch.setText(txt);
	}

}
