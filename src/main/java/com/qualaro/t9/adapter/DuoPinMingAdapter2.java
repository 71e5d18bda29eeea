/*
 * Lists DuoPinMing rows for a KaiDanActivity form and links each row to the form's inputs, which
 * it looks up by their labels. A tag under R.string.Dpm on the name input holds either the GUID of
 * the row loaded into the form or an empty string when none is loaded. Modify writes the form back
 * into the tagged row, then loads the tapped row into the form and tags it. Delete removes a row
 * and clears the form if that row was loaded. After each removal the activity resyncs its list and
 * recomputes totals before the list redraws.
 */
package com.qualaro.t9.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.YingYunCenter.CreateTYD.KaiDanActivity;
import com.qualaro.t9.model.DuoPinMing;
import com.qualaro.t9.widget.ParcelSummaryDialog;

import java.util.ArrayList;

public class DuoPinMingAdapter2 extends BaseAdapter {
	/**
	 * Holds the caller's own list, and rows are removed and replaced in place, so the caller sees
	 * every change.
	 */
	private ArrayList<DuoPinMing> items = new ArrayList<DuoPinMing>();
	private LayoutInflater inflater;
	/**
	 * Replaced by a new dialog on each tap of a row.
	 */
	private ParcelSummaryDialog productDialog;
	private KaiDanActivity activity;

	public DuoPinMingAdapter2(KaiDanActivity activity, ArrayList<DuoPinMing> dpms) {
		this.activity = activity;
		this.items = dpms;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return items.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public View getView(final int position, View paramView, ViewGroup paramViewGroup) {
		// Row and position are captured by the listeners below. notifyDataSetChanged rebinds the
		// visible rows, so the listeners get current positions after each change.
		final DuoPinMing dpm = items.get(position);
		DpmItemHolder holder;
		String title = dpm.getfilterStr();
		if (paramView == null) {
			paramView = inflater.inflate(R.layout.item_kaidan_dpm, paramViewGroup, false);
			holder = new DpmItemHolder();
			holder.name = (TextView) paramView.findViewById(R.id.tvName);
			holder.deleteButton = (Button) paramView.findViewById(R.id.btnDel);
			holder.modifyButton = (Button) paramView.findViewById(R.id.btnModify);
			holder.mainLayout = (RelativeLayout) paramView.findViewById(R.id.rlayMain);
			paramView.setTag(holder);
		} else
			holder = (DpmItemHolder) paramView.getTag();

		// Listeners are set on every bind, not only on inflation, because a recycled view would
		// otherwise keep the previous row's position.
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				// The optional inputs below may be null when the form has no such label, hence
				// their null checks; the name, count and packing inputs are used unchecked.
				EditText dpmName = activity.findInputByLabel("品名");
				EditText dpmNums = activity.findInputByLabel("件数");
				EditText dpmBaozhuan = activity.findInputByLabel("包装");
				EditText dpmYunfei = activity.findInputByLabel("运费");
				EditText dpmWeight = activity.findInputByLabel("重量");
				EditText dpmVolumn = activity.findInputByLabel("体积");
				EditText dpmBmjz = activity.findInputByLabel("声明价值");
				EditText dpmBf = activity.findInputByLabel("保费");
				EditText dpmWeightPrice = activity.findInputByLabel("重量单价");
				EditText dpmVolumnPrice = activity.findInputByLabel("体积单价");
				EditText dpmNumsPrice = activity.findInputByLabel("件数单价");

				// The tag picks the case. Empty means no row is loaded, so the row is just
				// removed. A tag equal to this row's GUID means the form shows this row, so the
				// form is cleared first. Any other GUID leaves the form alone. A null tag removes
				// nothing.
				if (dpmName.getTag(R.string.Dpm) != null && dpmName.getTag(R.string.Dpm).toString().equals("")
						&& items.size() > 0) {
					items.remove(position);
					activity.syncDuoPinMing();
					activity.recalculateTotals();
					DuoPinMingAdapter2.this.notifyDataSetChanged();
				} else if (dpmName.getTag(R.string.Dpm) != null
						&& dpmName.getTag(R.string.Dpm).toString().equals(items.get(position).GUID) && items.size() > 0) {
					dpmName.setText("");
					dpmNums.setText("");
					dpmBaozhuan.setText("");
					// An optional input is cleared only when it holds something other than "" or
					// "0", so a 0 stays in place.
					if (dpmWeight != null && !dpmWeight.getText().toString().equals("")
							&& !dpmWeight.getText().toString().equals("0")) {
						dpmWeight.setText("");
					}
					if (dpmVolumn != null && !dpmVolumn.getText().toString().equals("")
							&& !dpmVolumn.getText().toString().equals("0")) {
						dpmVolumn.setText("");
					}
					if (dpmBmjz != null && !dpmBmjz.getText().toString().equals("")
							&& !dpmBmjz.getText().toString().equals("0")) {
						dpmBmjz.setText("");
					}
					if (dpmBf != null && !dpmBf.getText().toString().equals("")
							&& !dpmBf.getText().toString().equals("0")) {
						dpmBf.setText("");
					}
					if (dpmWeightPrice != null && !dpmWeightPrice.getText().toString().equals("")
							&& !dpmWeightPrice.getText().toString().equals("0")) {
						dpmWeightPrice.setText("");
					}
					if (dpmVolumnPrice != null && !dpmVolumnPrice.getText().toString().equals("")
							&& !dpmVolumnPrice.getText().toString().equals("0")) {
						dpmVolumnPrice.setText("");
					}
					if (dpmNumsPrice != null && !dpmNumsPrice.getText().toString().equals("")
							&& !dpmNumsPrice.getText().toString().equals("0")) {
						dpmNumsPrice.setText("");
					}
					if (dpmYunfei != null && !dpmYunfei.getText().toString().equals("")
							&& !dpmYunfei.getText().toString().equals("0")) {
						dpmYunfei.setText("");
					}
					// An empty tag marks the form as holding no row, so a later modify does not
					// look for the removed GUID.
					dpmName.setTag(R.string.Dpm, "");
					items.remove(position);
					activity.syncDuoPinMing();
					activity.recalculateTotals();
					DuoPinMingAdapter2.this.notifyDataSetChanged();
				} else if (dpmName.getTag(R.string.Dpm) != null
						&& !dpmName.getTag(R.string.Dpm).toString().equals(items.get(position).GUID)
						&& items.size() > 0) {
					items.remove(position);
					activity.syncDuoPinMing();
					activity.recalculateTotals();
					DuoPinMingAdapter2.this.notifyDataSetChanged();
				}

			}

		});
		holder.modifyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Takes a copy of the form as it stands, before the form is overwritten with the
				// tapped row.
				final DuoPinMing edited = new DuoPinMing();
				EditText dpmName = activity.findInputByLabel("品名");
				EditText dpmNums = activity.findInputByLabel("件数");
				EditText dpmBaozhuan = activity.findInputByLabel("包装");
				EditText dpmYunfei = activity.findInputByLabel("运费");
				EditText dpmWeight = activity.findInputByLabel("重量");
				EditText dpmVolumn = activity.findInputByLabel("体积");
				EditText dpmBmjz = activity.findInputByLabel("声明价值");
				EditText dpmBf = activity.findInputByLabel("保费");
				EditText dpmWeightPrice = activity.findInputByLabel("重量单价");
				EditText dpmVolumnPrice = activity.findInputByLabel("体积单价");
				EditText dpmNumsPrice = activity.findInputByLabel("件数单价");
				edited.setProduct(dpmName.getText().toString());
				edited.setQty(dpmNums.getText().toString());
				edited.setPackages(dpmBaozhuan.getText().toString());
				if (dpmYunfei != null)
					edited.setAcctrans(dpmYunfei.getText().toString());
				if (dpmWeight != null)
					edited.setWeight(dpmWeight.getText().toString());
				if (dpmVolumn != null)
					edited.setVolumn(dpmVolumn.getText().toString());
				if (dpmBmjz != null)
					edited.setAccdeclare(dpmBmjz.getText().toString());
				if (dpmBf != null)
					edited.setAccsafe(dpmBf.getText().toString());
				if (dpmWeightPrice != null)
					edited.setWprice(dpmWeightPrice.getText().toString());
				if (dpmVolumnPrice != null)
					edited.setVprice(dpmVolumnPrice.getText().toString());
				if (dpmNumsPrice != null)
					edited.setQtyprice(dpmNumsPrice.getText().toString());

				DuoPinMing shown = dpm;
				if (dpmName.getTag(R.string.Dpm) != null) {
					// With no row loaded, the form content is not saved, and the tapped row simply
					// becomes the loaded one.
					if (dpmName.getTag(R.string.Dpm).toString().equals("")) {
						dpmName.setTag(R.string.Dpm, dpm.GUID);
					} else {
						// The form is saved only with a non-empty name and a count other than ""
						// or "0". Otherwise its contents are dropped. Either way the tag moves to
						// this row.
						if (!dpmName.getText().toString().equals("") && !dpmNums.getText().toString().equals("0")
								&& !dpmNums.getText().toString().equals("")) {
							for (int i = 0; i < items.size(); i++) {

								if (dpmName.getTag(R.string.Dpm) != null && dpmName.getTag(R.string.Dpm).toString()
										.equals(items.get(i).GUID)) {
									// The replacement keeps the old GUID so the tag still matches
									// it. If the replaced row is the tapped one, the form reloads
									// from the saved copy, so the edits stay on screen.
									edited.GUID = items.get(i).GUID;
									if (items.get(i) == dpm)
										shown = edited;
									items.set(i, edited);
								}
							}
						}
						dpmName.setTag(R.string.Dpm, dpm.GUID);
					}
				}

				// Only the tapped row, or its saved copy, ends up chosen, and getView colours rows
				// from isChoice.
				for (int i = 0; i < items.size(); i++) {
					DuoPinMing d = items.get(i);
					d.setChoice(false);
				}

				shown.setChoice(true);

				// With a null tag nothing is saved or tagged, but the form is still loaded from
				// the tapped row.
				dpmName.setText(shown.getProduct());
				dpmNums.setText(shown.getQty());
				dpmBaozhuan.setText(shown.getPackages());
				if (dpmYunfei != null)
					dpmYunfei.setText(shown.getAcctrans());
				if (dpmWeight != null)
					dpmWeight.setText(shown.getWeight());
				if (dpmVolumn != null)
					dpmVolumn.setText(shown.getVolumn());
				if (dpmBmjz != null)
					dpmBmjz.setText(shown.getAccdeclare());
				if (dpmBf != null)
					dpmBf.setText(shown.getAccsafe());
				if (dpmWeightPrice != null)
					dpmWeightPrice.setText(shown.getWprice());
				if (dpmVolumnPrice != null)
					dpmVolumnPrice.setText(shown.getVprice());
				if (dpmNumsPrice != null)
					dpmNumsPrice.setText(shown.getQtyprice());
				dpmName.requestFocus();
				DuoPinMingAdapter2.this.notifyDataSetChanged();
			}

		});
		holder.name.setText(title);
		holder.mainLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				final DuoPinMing dpm = new DuoPinMing();
				dpm.setProduct(activity.findInputByLabel("品名").getText().toString());
				dpm.setQty(activity.findInputByLabel("件数").getText().toString());
				dpm.setPackages(activity.findInputByLabel("包装").getText().toString());
				EditText dpmYunfei = activity.findInputByLabel("运费");
				EditText dpmWeight = activity.findInputByLabel("重量");
				EditText dpmVolumn = activity.findInputByLabel("体积");
				EditText dpmBmjz = activity.findInputByLabel("声明价值");
				EditText dpmBf = activity.findInputByLabel("保费");
				EditText dpmWeightPrice = activity.findInputByLabel("重量单价");
				EditText dpmVolumnPrice = activity.findInputByLabel("体积单价");
				EditText dpmNumsPrice = activity.findInputByLabel("件数单价");
				if (dpmYunfei != null)
					dpm.setAcctrans(dpmYunfei.getText().toString());
				if (dpmWeight != null)
					dpm.setWeight(dpmWeight.getText().toString());
				if (dpmVolumn != null)
					dpm.setVolumn(dpmVolumn.getText().toString());
				if (dpmBmjz != null)
					dpm.setAccdeclare(dpmBmjz.getText().toString());
				if (dpmBf != null)
					dpm.setAccsafe(dpmBf.getText().toString());
				if (dpmWeightPrice != null)
					dpm.setWprice(dpmWeightPrice.getText().toString());
				if (dpmVolumnPrice != null)
					dpm.setVprice(dpmVolumnPrice.getText().toString());
				if (dpmNumsPrice != null)
					dpm.setQtyprice(dpmNumsPrice.getText().toString());

				// Each tap builds a new dialog that summarises the whole items list.
				productDialog = new ParcelSummaryDialog(activity, "", "多品名", "刷新", "取消");
				
				productDialog.showSummary(items);
			}

		});
		// Both colours are set because a recycled view may carry another row's background.
		if (dpm.isChoice())
			holder.mainLayout.setBackgroundColor(Color.rgb(147, 242, 167));
		else
			holder.mainLayout.setBackgroundColor(Color.rgb(251, 248, 226));

		return paramView;
	}

	class DpmItemHolder {
		TextView name;
		Button deleteButton;
		Button modifyButton;
		RelativeLayout mainLayout;
	}
}
