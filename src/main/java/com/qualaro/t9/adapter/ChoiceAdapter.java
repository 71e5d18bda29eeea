/*
 * Shows a list of name/value maps as rows of a title and an editable field inside KaiDanActivity,
 * and turns a tap on a field into a choice from a SearchSingleDialog. getView reads each row's
 * "name" and "val", tints the title by position and attaches a click listener whose behaviour
 * depends on the row's name. The name picks the option source, and AppSettings.loadConfig runs
 * before its argConfig arrays are read. The chosen option's text is written back into the same
 * row's field. The "付款方式" row instead passes the tap to the activity's own onClick for its
 * accTypeEdit view.
 */
package com.qualaro.t9.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.YingYunCenter.CreateTYD.KaiDanActivity;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.widget.SearchSingleDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class ChoiceAdapter extends BaseAdapter {
	class ChoiceViewHolder{
		// 标题
		TextView titleView;
		// 内容
		EditText contentView;
	}

	private KaiDanActivity activity;
	private LayoutInflater inflater;
	private ArrayList<HashMap<String,Object>> items=new ArrayList<HashMap<String,Object>>();

	/**
	 * Keeps the caller's list itself, not a copy, so later edits to it show after
	 * notifyDataSetChanged.
	 */
	public ChoiceAdapter(KaiDanActivity activity, ArrayList<HashMap<String,Object>> items){
		this.activity=activity;
		this.items=items;

		inflater = LayoutInflater.from(this.activity);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获得某一位置的视图
	 * @return
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, Object> map=items.get(position);
		System.out.println(map.get("name"));
		// Every map must hold non-null "name" and "val" entries, because toString on a missing one
		// throws NullPointerException.
		final String name=map.get("name").toString();
		final String val=map.get("val").toString();
		//返回的itemView
		View itemView = convertView;
		// 固定模式，如果convertview为空、需要初始化控件，并封装在convertview的tag中，否则直接读取该tag中保存的控件
		final ChoiceViewHolder holder;
		if(itemView == null) {//创建View
			itemView = this.inflater.inflate(R.layout.item_choice, null);
			holder=new ChoiceViewHolder();
			holder.titleView = (TextView) itemView.findViewById(R.id.tvTitle);
			holder.contentView = (EditText) itemView.findViewById(R.id.edContent);
			final ImageView calculatorView = (ImageView) itemView.findViewById(R.id.ivCalculator);
			itemView.setTag(holder);
		} else {
			holder = (ChoiceViewHolder) itemView.getTag();
		}
		// Title colours come in bands of three rows: positions 0–2 are DeepBlue, 3–5 are
		// LightBlue, and 6 onward are DeepBlue again, so position 4, for example, is LightBlue.
		if(position<3){
			holder.titleView.setBackgroundColor(activity.getResources().getColor(R.color.DeepBlue));
		}else if(position<6){
			holder.titleView.setBackgroundColor(activity.getResources().getColor(R.color.LightBlue));
		}else{
			holder.titleView.setBackgroundColor(activity.getResources().getColor(R.color.DeepBlue));
		}
		holder.titleView.setText(name);
		holder.contentView.setText(val);

		// The listener is replaced on every bind, so a recycled row always acts on the name and
		// field of the row it now shows.
		final ChoiceViewHolder holderRef = holder;
		// 设置数据内容点击事件
		holder.contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// A new dialog is built for each tap, so items and visibility set for one row
				// never carry over to another.
				SearchSingleDialog dialog = new SearchSingleDialog(activity);
				if (name.equals("运输方式")) {
					AppSettings.loadConfig();
					dialog.setItems(AppSettings.argConfig.getArrayTransneedsort());
					// 隐藏搜索按钮
					dialog.setSearchVisibility(View.GONE);
					// 隐藏取消按钮
					dialog.setButtonVisibility(View.GONE);
				}
				if (name.equals("回单要求")) {
					AppSettings.loadConfig();
					dialog.setItems(AppSettings.argConfig.getArrayBackqtysort());
					// The 回单要求 and 业务员 rows also accept typed input and do not hide the search or
					// cancel controls, unlike the fixed-choice rows.
					dialog.setAllowCustomInput(true);
				}
				if (name.equals("交接方式")) {
					AppSettings.loadConfig();
					dialog.setItems(AppSettings.argConfig.getArrayOkprocesssort());
					// 隐藏搜索按钮
					dialog.setSearchVisibility(View.GONE);
					// 隐藏取消按钮
					dialog.setButtonVisibility(View.GONE);
				}
				if (name.equals("业务类型")) {
					dialog.setItems(new String[]{"专线", "三方"});
					// 隐藏搜索按钮
					dialog.setSearchVisibility(View.GONE);
					// 隐藏取消按钮
					dialog.setButtonVisibility(View.GONE);
				}
				if (name.equals("业务员")) {
					AppSettings.loadConfig();
					dialog.setItems(AppSettings.argConfig.getArrayYewuyuans());
					dialog.setAllowCustomInput(true);
				}

				// Every row except "付款方式" shows the dialog, and a selection replaces the field
				// text with the chosen entity's toString.
				if (!name.equals("付款方式")) {
					// 设置列表单击事件
					dialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
						@Override
						public void OnClick(Object entity) {
							holderRef.contentView.setText(entity.toString());
						}
					});

					dialog.show();

				}
				if (name.equals("付款方式")) {
					activity.onClick(activity.accTypeEdit);
				}
				if (name.equals("接货方式")) {
					AppSettings.loadConfig();
					dialog.setItems(AppSettings.argConfig.getArrayTaketypestr());
					// 隐藏搜索按钮
					dialog.setSearchVisibility(View.GONE);
					// 隐藏取消按钮
					dialog.setButtonVisibility(View.GONE);
				}
			}

		});

		return itemView;
	}
}
