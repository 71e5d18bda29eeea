/*
 * Shows GlobalBean records as striped list rows in one of two column layouts chosen by type. Type
 * 0 fills vehicle, driver and departure fields, and type 1 fills delivery fields into the same
 * views. When AppSettings.isEncrypted is 1, the phone column goes through EncryptedValueHelper,
 * and maskPhone chooses between its server fill and a local mobile-number mask. Every holder built
 * is also added to the public holders list, so outside code can reach all created rows.
 */
package com.qualaro.t9.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.MaskTypes;

import java.util.ArrayList;
import java.util.List;

public class SnapshotAdapter extends BaseAdapter {
	private List<GlobalBean> beans;
	LayoutInflater inflater;
	/**
	 * Only 0 and 1 fill any text; any other type leaves the row with just its stripe colour set.
	 */
	private int type = -1;
	private Context context;
	// 缓存列表的所有行视图
	public List<SnapshotViewHolder> holders=new ArrayList<SnapshotViewHolder>();
	/**
	 * Defaults to true both here and in the three-argument constructor; setMaskPhone changes it
	 * for rows bound afterwards.
	 */
	private boolean maskPhone=true;

	class SnapshotViewHolder {
		// 车牌号
		TextView vehicleNoView;
		// 司机
		TextView driverView;
		// 司机手机号
		TextView driverPhoneView;
		// 制单人
		TextView makerView;
		// 发站
		TextView startSiteView;
		// 到站
		TextView endSiteView;
		// 直发/中转标志
		TextView flagView;
		// 出发时间
		TextView dateView;
		// 数量
		TextView qtyView;
		// 到达时间
		TextView arrivalDateView;
		// 隐藏域
		TextView hiddenView;
		// 行布局
		RelativeLayout rowLayout;
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public SnapshotAdapter(Context context, List<GlobalBean> beans, int type) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.beans = beans;
		this.type = type;
		maskPhone=true;
	}
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public SnapshotAdapter(Context context, List<GlobalBean> beans, int type,boolean maskPhone) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.beans = beans;
		this.type = type;
		this.maskPhone = maskPhone;
	}

	public void setMaskPhone(boolean maskPhone) {
		this.maskPhone = maskPhone;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bean, so getItem(3) yields the Integer 3,
		// and callers needing the bean must index their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 返回的itemView
		View itemView = convertView;
		// 当前行的数据item
		final GlobalBean bean = beans.get(position);
		// 固定模式，如果convertview为空、需要初始化控件，并封装在convertview的tag中，否则直接读取该tag中保存的控件
		SnapshotViewHolder holder;
		if (itemView == null) {
			// Building the holder and adding it to holders happen under a lock on the context, so
			// calls sharing that context cannot interleave their additions.
			synchronized (this.context) {
				// 创建View
				itemView = this.inflater.inflate(R.layout.item_kuaizhao, null);
				holder = new SnapshotViewHolder();
				holder.vehicleNoView = (TextView) itemView.findViewById(R.id.textView1);
				holder.driverView = (TextView) itemView.findViewById(R.id.textView2);
				holder.driverPhoneView = (TextView) itemView.findViewById(R.id.textView3);
				holder.makerView = (TextView) itemView.findViewById(R.id.textView4);
				holder.startSiteView = (TextView) itemView.findViewById(R.id.textView5);
				holder.endSiteView = (TextView) itemView.findViewById(R.id.textView6);
				holder.flagView = (TextView) itemView.findViewById(R.id.textView7);
				holder.dateView = (TextView) itemView.findViewById(R.id.textView8);
				holder.qtyView = (TextView) itemView.findViewById(R.id.textView9);
				holder.arrivalDateView = (TextView) itemView.findViewById(R.id.textView10);
				holder.hiddenView = (TextView) itemView.findViewById(R.id.textView11);
				holder.rowLayout = (RelativeLayout) itemView.findViewById(R.id.rlayMain);
				itemView.setTag(holder);
				holders.add(holder);
			}
		} else {
			holder = (SnapshotViewHolder) itemView.getTag();
		}
		// 设置颜色
		if (position % 2 == 0) {
			holder.rowLayout.setBackgroundColor(Color.rgb(0xFF, 0xFF, 0xFF));
		} else {
			holder.rowLayout.setBackgroundColor(Color.rgb(0xF0, 0xF6, 0xFA));
		}
		if (type == 0) {
			holder.vehicleNoView.setText(bean.getVehicleno());
			holder.driverView.setText(bean.getChauffer());
			holder.makerView.setText(bean.getMadeby());
			holder.startSiteView.setText(bean.getBsite());
			holder.endSiteView.setText(bean.getEsite());
			holder.flagView.setText(bean.getInonevehicleflag());
			holder.dateView.setText(bean.getSenddate());
			holder.qtyView.setText(bean.getQty());
			holder.arrivalDateView.setText(bean.getArriveddate());
			holder.hiddenView.setVisibility(View.GONE);
			// 司机联系电话（判断是否需要隐藏）
			if (AppSettings.isEncrypted == 1) {
				// The server fill receives the view and the context cast to Activity, so when
				// encrypted phones are masked the adapter must have been built with an Activity.
				if(maskPhone){
					// 设置掩码
					EncryptedValueHelper.fillViewFromServer(bean.getChauffermb(), holder.driverPhoneView,
						(Activity) this.context);
				}else{
					// With maskPhone false, EncryptedValueHelper's mobile-number mask is applied
					// locally to the raw value.
					holder.driverPhoneView.setText(EncryptedValueHelper.maskValue(MaskTypes.mobileNum,
							bean.getChauffermb()));
				}
			} else {
				holder.driverPhoneView.setText(bean.getChauffermb());
			}
		}
		// Type 1 reuses the type-0 views for other fields: the vehicle-number view shows the
		// end-site send date, and the start-site view shows the deliverer's phone.
		if (type == 1) {
			holder.vehicleNoView.setText(bean.getEsitesenddate());
			holder.driverView.setText(bean.getSendinoneflag());
			holder.driverPhoneView.setText(bean.getSendvehicleno());
			holder.makerView.setText(bean.getSendman());
			holder.endSiteView.setText(bean.getSendtosite());
			holder.flagView.setText(bean.getSendmadeby());
			holder.dateView.setText(bean.getAccsendout());
			// Prefixing an empty string turns the send quantity into its text form, whatever its
			// type.
			holder.qtyView.setText("" + bean.getSendqty());
			holder.arrivalDateView.setText(bean.getSendremark());
			holder.hiddenView.setVisibility(View.GONE);
			// 送货人电话（判断是否需要隐藏）
			if (AppSettings.isEncrypted == 1) {
				// true执行手机号掩码
				if (maskPhone) {
					// 设置掩码
					EncryptedValueHelper.fillViewFromServer(bean.getSendmantel(), holder.startSiteView,
							(Activity) this.context);
				} else {
					holder.startSiteView.setText(EncryptedValueHelper.maskValue(MaskTypes.mobileNum, bean.getSendmantel()));
				}
			} else {
				holder.startSiteView.setText(bean.getSendmantel());
			}
		}
		return itemView;
	}
}
