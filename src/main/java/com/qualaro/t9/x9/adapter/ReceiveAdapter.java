/*
 * Renders rows from the TableRowAdapter base, binding each row whose Tag is a JSONObject into a
 * receipt item view. Three controls in the row report back to the caller. The select icon toggles
 * the row's Selected flag and notifies the base class listeners. The sign button forwards "签收"
 * with the row position to signListener, and the phone icon dials the consignee's mobile.
 * showCheckbox and showSignButton decide which controls appear and can be changed later through
 * setOptions.
 */
package com.qualaro.t9.x9.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.TableRowAdapter;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.AppHelper;

public class ReceiveAdapter extends TableRowAdapter{
	class ViewHolder2{
		ImageView selectIcon;
		ImageView callIcon;
		TextView signButton;
		TextView unitView;
		TextView siteView;
		TextView billDateView;
		TextView companyIdView;
		TextView cygsView;
		TextView infoView;
		TextView consigneeView;
		TextView consigneeTelView;
		TextView backQtyView;
		TextView accTypeView;
		TextView accTotalView;
		TextView accDaishouView;
	}
	private boolean showCheckbox;
	private boolean showSignButton;
	//签单监听
	public ValueCallback signListener=null;
	public ReceiveAdapter(Context context, boolean showCheckbox, boolean showSignButton){
		// The base class also receives showCheckbox. It is kept here as well because setOptions
		// can change it later and getView reads this copy.
		super(context,showCheckbox);
		this.showCheckbox=showCheckbox;
		this.showSignButton=showSignButton;
	}
	@Override
	public View getView(final int position, View covertView, ViewGroup viewGroup){
		ViewHolder2 holder;
		if(covertView==null){
			holder=new ViewHolder2();
			covertView=LayoutInflater.from(context).inflate(R.layout.layout_x9_revice_item, viewGroup, false);
			holder.selectIcon=(ImageView)covertView.findViewById(R.id.ivSelect);
			holder.callIcon=(ImageView)covertView.findViewById(R.id.iv_Call);
			holder.unitView=(TextView)covertView.findViewById(R.id.labUnit);
			holder.siteView=(TextView)covertView.findViewById(R.id.labSite);
			holder.billDateView=(TextView)covertView.findViewById(R.id.labBillDate);
			holder.companyIdView=(TextView)covertView.findViewById(R.id.labCompanyID);
			holder.cygsView=(TextView)covertView.findViewById(R.id.labCygs);
			holder.infoView=(TextView)covertView.findViewById(R.id.labInfo);
			holder.consigneeView=(TextView)covertView.findViewById(R.id.labConsignee);
			holder.consigneeTelView=(TextView)covertView.findViewById(R.id.labConsigneeTel);
			holder.backQtyView=(TextView)covertView.findViewById(R.id.labBackQty);
			holder.accTypeView=(TextView)covertView.findViewById(R.id.labAcctype);
			holder.accTotalView=(TextView)covertView.findViewById(R.id.labAcctotal);
			holder.accDaishouView=(TextView)covertView.findViewById(R.id.labAccdaishou);
			holder.signButton=(TextView) covertView.findViewById(R.id.btnOK);
			covertView.setTag(holder);
		}else{
			holder=(ViewHolder2)covertView.getTag();
		}
		// rows, context, itemClickListener and actionListener all come from TableRowAdapter.
		final TableRow tableRow=rows.get(position);
		// Only rows whose Tag is a JSONObject are bound and given listeners.
		if(tableRow!=null&&tableRow.Tag!=null&&tableRow.Tag instanceof JSONObject){
			JSONObject json=(JSONObject)tableRow.Tag;
			// Every field is cleared first, because a recycled view still holds the previous row's
			// text and any key missing from this row's JSON would otherwise leave stale values.
			holder.unitView.setText("");
			holder.siteView.setText("");
			holder.billDateView.setText("");
			holder.companyIdView.setText("");
			holder.cygsView.setText("");
			holder.consigneeView.setText("");
			holder.consigneeTelView.setText("");
			holder.accTypeView.setText("");
			holder.backQtyView.setText("");
			holder.accTotalView.setText("");
			holder.accDaishouView.setText("");
			if(json.containsKey("unit"))
				holder.unitView.setText(json.getString("unit"));
			if(json.containsKey("esite"))
				holder.siteView.setText("→"+json.getString("esite"));
			if(json.containsKey("billdate"))
				holder.billDateView.setText(json.getString("billdate"));
			if(json.containsKey("companyid"))
				holder.companyIdView.setText(json.getString("companyid"));
			if(json.containsKey("cygsname"))
				holder.cygsView.setText(json.getString("cygsname"));
			// Joins product, qty and package with single spaces. For example, "Tea", "5" and "box"
			// give "Tea 5 box". A missing key drops that part but leaves the spaces of the parts
			// before it.
			String info="";
			if(json.containsKey("product"))
				info=json.getString("product")+" ";
			if(json.containsKey("qty"))
				info+=json.getString("qty")+" ";
			if(json.containsKey("package"))
				info+=json.getString("package");
			holder.infoView.setText(info);
			if(json.containsKey("consignee"))
				holder.consigneeView.setText(json.getString("consignee"));
			if(json.containsKey("consigneemb"))
				holder.consigneeTelView.setText(json.getString("consigneemb"));
			if(json.containsKey("acctype"))
				holder.accTypeView.setText(json.getString("acctype"));
			if(json.containsKey("backqty"))
				holder.backQtyView.setText(json.getString("backqty"));
			// The total is the sum of the five charge fields and is computed only when all five
			// are present. For example, 10+0+5+0+20 shows 35.
			if(json.containsKey("accnow")&&json.containsKey("accarrived")&&json.containsKey("accback")&&json.containsKey("accmonth")&&json.containsKey("acchuokuankou")) {
				Integer total=json.getIntValue("accnow")+json.getIntValue("accarrived")+json.getIntValue("accback")+json.getIntValue("accmonth")+json.getIntValue("acchuokuankou");
				holder.accTotalView.setText(total+"");
			}
			// An explicit acctotal value overrides the computed sum.
			if(json.containsKey("acctotal"))
				holder.accTotalView.setText(json.getString("acctotal"));
			if(json.containsKey("accdaishou"))
				holder.accDaishouView.setText(json.getString("accdaishou"));
			holder.selectIcon.setVisibility(this.showCheckbox?View.VISIBLE:View.GONE);
			holder.signButton.setVisibility(this.showSignButton?View.VISIBLE:View.GONE);
			// The icon reflects the current Selected flag, so recycled rows show their own state.
			holder.selectIcon.setImageResource(tableRow.Selected?R.mipmap.freeze_table_checked:R.mipmap.freeze_table_normal);
			holder.selectIcon.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					// Flips the selection first, so both listeners see the new state.
					// itemClickListener gets the matching icon resource id; actionListener gets
					// column -1 and the row's first cell.
					tableRow.Selected=!tableRow.Selected;
					if(itemClickListener!=null)
						itemClickListener.onCellClick(view,tableRow.Selected?R.mipmap.freeze_table_checked:R.mipmap.freeze_table_normal);
					if(actionListener!=null)
						actionListener.onCellClick(position,-1,tableRow,tableRow.getCell(0));
				}
			});
			holder.signButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(signListener!=null)
						signListener.onTextConfirmed("签收",position);
				}
			});
			holder.callIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Re-reads the Tag when tapped and dials only if a consigneemb key is present.
					JSONObject json=(JSONObject)tableRow.Tag;
					if(json.containsKey("consigneemb")) {
						AppHelper.dialPhone(context,json.getString("consigneemb"));
					}
				}
			});
		}
		return covertView;
	}

	//参数设定
	public void setOptions(boolean showCheckbox,boolean showSignBtn){
		this.showCheckbox=showCheckbox;
		this.showSignButton=showSignBtn;
	}

}
