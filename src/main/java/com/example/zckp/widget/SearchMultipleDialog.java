/*
 * A searchable multi-select dialog shows bound objects in a grid and reports the checked ones
 * through a callback. Each bound object is wrapped in a Search_Item and kept in mData.
 * afterTextChanged filters mData by search text into mCacheData and gives the grid a new adapter
 * over that list. Both lists share the same item objects, so a check made while filtered stays
 * after the filter changes. OK collects the checked Data from all of mData. setShowAll has to be
 * called before BindData, because getAllMap reads the flag only when binding.
 */
package com.example.zckp.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zckp.R;
import com.example.zckp.mybmodel.Search_Item;
import com.example.zckp.utile.ManYunBaoConstValues;

import java.util.ArrayList;

public class SearchMultipleDialog extends Dialog implements
		View.OnClickListener, TextWatcher,
		android.widget.AdapterView.OnItemClickListener {

	/**
	 * Used to inflate grid rows, to read colours and to show the limit toast.
	 */
	private Context mContext;
	private EditText tbSearch;
	private TextView labOK;
	private TextView labCancel;
	private TextView labRevert;
	private TextView labTitle;
	private GridView gv;
	private LinearLayout llayButton;
	private View view1;

	/**
	 * The full bound list. mCacheData below is the filtered subset that the grid shows, and it
	 * holds the same Search_Item references.
	 */
	private ArrayList<Search_Item> mData;
	private ArrayList<Search_Item> mCacheData = null;
	private OnClickListener listener;

	private int maxNum = -1;// 设置多选时的最大选择数量，小于等于0时不限制
	/**
	 * Read only when the OK label is not "保存"; with that label the dialog stays open whatever this
	 * is.
	 */
	private boolean canDismiss = true;// 点击保存按钮后，是否自动隐藏
	private boolean isshowAll = false;// 是否显示“全部”

	public SearchMultipleDialog(Context context) {
		this(context, R.style.DateDialog);
	}

	public SearchMultipleDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		this.setContentView(R.layout.layout_search_multiple_dialog);
		InitUI();
	}

	/**
	 * Has to run after setContentView, because every findViewById here searches that layout. Each
	 * listener registered at the end routes back into this dialog.
	 */
	private void InitUI() {
		gv = (GridView) findViewById(R.id.gv);
		labOK = (TextView) findViewById(R.id.labOK);
		labRevert = (TextView) findViewById(R.id.labRevert);
		labCancel = (TextView) findViewById(R.id.labCacel);
		labTitle = (TextView) findViewById(R.id.labTitle);
		tbSearch = (EditText) findViewById(R.id.tbSearch);
		llayButton = (LinearLayout) findViewById(R.id.llayButton);
		view1 = (View) findViewById(R.id.view1);
		gv.setNumColumns(ManYunBaoConstValues.Span_Count);
		// A transparent selector keeps the grid's press highlight from covering the backgrounds
		// that getView sets for each item.
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// An empty list lets onItemClick return early before any data is bound.
		mCacheData = new ArrayList<Search_Item>();
		labCancel.setOnClickListener(this);
		labOK.setOnClickListener(this);
		labRevert.setOnClickListener(this);
		tbSearch.addTextChangedListener(this);
		gv.setOnItemClickListener(this);
	}

	/**
	 * Adds the "全部" entry when isshowAll is set. Callers run it straight after resetting mData, so
	 * the entry is always at index 0, where onItemClick looks for it.
	 */
	private void getAllMap() {
		if (!isshowAll) {
			return;
		}
		Search_Item mItem = new Search_Item();
		mItem.Checked = false;
		mItem.Data = "全部";
		mData.add(mItem);
	}

	/**
	 * 绑定数据
	 */
	public void BindData(Object[] objs) {
		// Each bind replaces mData, so checks from an earlier bind are lost.
		mData = new ArrayList<Search_Item>();
		getAllMap();
		for (Object obj : objs) {
			Search_Item mItem = new Search_Item();
			mItem.Data = obj;
			mData.add(mItem);
		}
		// A null argument counts as empty text, so the grid shows the full new list even if the
		// search box still has text.
		afterTextChanged(null);
	}

	/**
	 * 绑定数据
	 */
	public void BindData(Object[] objs, ArrayList<Object> checkedObjs) {
		mData = new ArrayList<Search_Item>();
		getAllMap();
		for (Object obj : objs) {
			Search_Item mItem = new Search_Item();
			mItem.Data = obj;
			// Matching uses contains, which relies on equals. The "全部" entry added by getAllMap is
			// never pre-checked here.
			mItem.Checked = checkedObjs.contains(obj);
			mData.add(mItem);
		}
		afterTextChanged(null);
	}

	/**
	 * 绑定数据
	 */
	public void BindData(ArrayList<?> objs) {
		// Goes through the array overload, so nothing is pre-checked.
		BindData(objs.toArray(new Object[0]));
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (mData == null) {
			return;
		}
		mCacheData = new ArrayList<Search_Item>();
		// TextUtils.isEmpty is true for null as well, so the internal calls that pass null take
		// this branch.
		if (TextUtils.isEmpty(s)) {
			for (Search_Item item : mData) {
				mCacheData.add(item);
			}
		} else {
			String val = s.toString();
			for (Search_Item item : mData) {
				if (item == null) {
					continue;
				}
				// The match is a case-sensitive substring test on toString. For example, "ab"
				// matches "cab" but not "AB", and "全部" stays visible only if it contains the text.
				if (item.Data.toString().indexOf(val) != -1) {
					mCacheData.add(item);
				}
			}
		}
		// MultipleAdapter reads the mCacheData field on every call, so a fresh adapter is enough
		// to show the new list.
		gv.setAdapter(new MultipleAdapter());
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void setButtonVisibity(int state) {
		llayButton.setVisibility(state);
		view1.setVisibility(state);
	}

	public void setEditVisibity(int state) {
		tbSearch.setVisibility(state);
	}

	/**
	 * Sets every bound item, including ones hidden by the search and the "全部" entry. The grid is
	 * refreshed only once an adapter exists.
	 */
	public void setCheckAll(boolean isCheck) {
		if (mData != null) {
			for (Search_Item mItem : mData) {
				mItem.Checked = isCheck;
			}
			if (gv.getAdapter() != null) {
				((BaseAdapter) gv.getAdapter()).notifyDataSetChanged();
			}
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		labTitle.setText(title);
	}

	public void setlabOKName(String str) {
		labOK.setText(str);
	}

	public void setlabCancelName(String str) {
		labCancel.setText(str);
	}

	/**
	 * true gives one column, false gives the shared column count. Filtering again with null resets
	 * the grid to the full list.
	 */
	public void setSingleItems(boolean isSelect) {
		if (isSelect) {
			gv.setNumColumns(1);
		} else {
			gv.setNumColumns(ManYunBaoConstValues.Span_Count);
		}
		afterTextChanged(null);
	}

	public void setText(String str) {
		tbSearch.setText(str);
	}

	public interface OnClickListener {
		public void OnClick(ArrayList<Object> CheckedObjs);
	}

	public void setOnClickListener(OnClickListener mListener) {
		listener = mListener;
	}

	public EditText retEditText() {
		return tbSearch;
	}

	@Override
	public void onClick(View v) {
		// Reads mData, not mCacheData, so checked items hidden by the search are still returned,
		// in bind order. A checked "全部" entry is returned as its label string.
		if (v == labOK) {
			if (listener != null) {
				ArrayList<Object> objs = new ArrayList<Object>();
				for (Search_Item mItem : mData) {
					if (mItem.Checked == true) {
						objs.add(mItem.Data);
					}
				}
				listener.OnClick(objs);
			}

			// Closes only when the label is not "保存" and canDismiss is true.
			if (!labOK.getText().toString().equals("保存") && canDismiss) {
				dismiss();
			}
		} else if (v == labCancel) {
			dismiss();
		} else if (v == labRevert) {
			// Clears every bound item, including hidden ones.
			if (mData != null) {
				for (Search_Item mItem : mData) {
					mItem.Checked = false;
				}
			}
			((BaseAdapter) gv.getAdapter()).notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mCacheData == null || mCacheData.size() == 0) {
			return;
		}
		// position indexes the filtered list, not mData.
		Search_Item item = mCacheData.get(position);
		// The limit applies only when checking an item, so unchecking always goes through. All
		// items are counted, including ones hidden by the search and a checked "全部". For example,
		// with maxNum 3 and three items checked, a fourth tap shows the toast and leaves the item
		// unchecked.
		if (maxNum > 0 && !item.Checked) {
			// 统计已选中的数量
			int numShow = 0;
			for (Search_Item itemC : mData) {
				if (itemC.Checked)
					numShow++;
			}
			// 已达到最大选择数量时，则退出方法
			if (numShow >= maxNum) {
				Toast.makeText(mContext, "最多只能选择" + maxNum + "个", Toast.LENGTH_LONG)
						.show();
				return;
			}
		}

		item.Checked = !item.Checked;
		// 选择全部
		if (isshowAll && position == 0 && item == mData.get(0)) {
			boolean selected = mCacheData.get(position).Checked;
			for (int i = 1; i < mCacheData.size(); i++) {
				mCacheData.get(i).Checked = selected;
			}
		}

		((BaseAdapter) gv.getAdapter()).notifyDataSetChanged();

	}

	/**
	 * Every method reads the mCacheData field directly instead of a copy.
	 */
	class MultipleAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mCacheData.size();
		}

		@Override
		public Object getItem(int position) {
			return mCacheData.get(position).Data;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			HolderView holder;
			// A new row is inflated only when there is no recycled view. A recycled row reuses the
			// holder stored in its tag.
			if (convertView == null) {
				holder = new HolderView();
				view = LayoutInflater.from(mContext).inflate(
						R.layout.layout_search_multiple_list_item, parent,
						false);
				holder.labText = (TextView) view.findViewById(R.id.labText);
				holder.iv_Select = (ImageView) view
						.findViewById(R.id.iv_Select);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (HolderView) view.getTag();
			}

			Search_Item mItem = mCacheData.get(position);
			holder.labText.setText(mItem.Data.toString());
			// A checked item gets the blue background, the visible tick icon and blue text. An
			// unchecked item gets grey with the icon gone.
			if (mItem.Checked) {
				holder.labText.setBackgroundResource(R.drawable.search_edit_blue_bg);
				holder.iv_Select.setVisibility(View.VISIBLE);
				holder.labText.setTextColor(mContext.getResources().getColor(
						R.color.default_blue_color));
			} else {
				holder.iv_Select.setVisibility(View.GONE);
				holder.labText.setTextColor(mContext.getResources().getColor(
						R.color.default_black_color));
				holder.labText.setBackgroundResource(R.drawable.search_edit_grey_bg);
			}

			return view;
		}

		class HolderView {
			TextView labText;
			ImageView iv_Select;
		}
	}

	/**
	 * Overrides the column count until setSingleItems is next called.
	 */
	public void setColumns(int columns) {
		gv.setNumColumns(columns);
	}

	// 设置多选时的最大选择数量，-1为不限制
	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	public int getMaxNum() {
		return this.maxNum;
	}

	public void setCanDismiss(boolean canDismiss) {
		this.canDismiss = canDismiss;
	}

	public boolean isCanDismiss() {
		return this.canDismiss;
	}

	public void setShowAll(boolean isShow) {
		this.isshowAll = isShow;
	}
}
