/*
 * A variant of the searchable multi-select grid dialog in which the search box starts hidden and
 * "全部" is kept in step with the other items. Bound objects are wrapped in Search_Item in mData and
 * filtered by substring into mCacheData, and both lists share the same items. The first plain
 * array bind pre-checks either every item or only the first one. Taps on position 0 labelled "全部"
 * check or uncheck every visible item. Taps on other items update the "全部" entry to match. OK
 * returns every checked Data in mData and closes unless its label is "保存".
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

import com.example.zckp.R;
import com.example.zckp.mybmodel.Search_Item;
import com.example.zckp.utile.ManYunBaoConstValues;

import java.util.ArrayList;

/**
 * 多选框 
 * 展示所有数据,默认选中第一个
 * 取消数据
 * 全部数据 能返回是否选中
 */
public class SearchMultipleDialog2 extends Dialog implements
		View.OnClickListener, TextWatcher,
		android.widget.AdapterView.OnItemClickListener {

	/**
	 * Used to inflate rows and to read colours.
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
	 * The full bound list. mCacheData is the filtered subset on screen, holding the same item
	 * objects.
	 */
	private ArrayList<Search_Item> mData;
	private ArrayList<Search_Item> mCacheData = null;
	private OnClickListener listener;

	private int maxNum = -1;
	private boolean isshowAll = false;// 是否显示“全部”

	public SearchMultipleDialog2(Context context) {
		this(context, R.style.DateDialog);
	}

	public SearchMultipleDialog2(Context context, int theme) {
		super(context, theme);
		mContext = context;
		this.setContentView(R.layout.layout_search_multiple_dialog);
		InitUI();
	}

	private void InitUI() {
		gv = (GridView) findViewById(R.id.gv);
		labOK = (TextView) findViewById(R.id.labOK);
		labRevert = (TextView) findViewById(R.id.labRevert);
		labCancel = (TextView) findViewById(R.id.labCacel);
		labTitle = (TextView) findViewById(R.id.labTitle);
		tbSearch = (EditText) findViewById(R.id.tbSearch);
		// Hidden from the start; setEditVisibity can show it again.
		tbSearch.setVisibility(View.GONE);
		llayButton = (LinearLayout) findViewById(R.id.llayButton);
		view1 = (View) findViewById(R.id.view1);
		gv.setNumColumns(ManYunBaoConstValues.Span_Count);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mCacheData = new ArrayList<Search_Item>();
		labCancel.setOnClickListener(this);
		labOK.setOnClickListener(this);
		labRevert.setOnClickListener(this);
		tbSearch.addTextChangedListener(this);
		gv.setOnItemClickListener(this);
	}

	/**
	 * Appends "全部" as the first entry when isshowAll is set, so setShowAll must be called before
	 * BindData.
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
	 * Set false by the first array bind even when it binds nothing, so an empty first bind uses up
	 * the default selection.
	 */
	private boolean isFirstChoice = true;
	/**
	 * 绑定数据
	 */
	public void BindData(Object[] objs) {
		mData = new ArrayList<Search_Item>();
		getAllMap();
		for (Object obj : objs) {
			Search_Item mItem = new Search_Item();
			mItem.Data = obj;
			mData.add(mItem);
		}
		// 第一次才有默认选择
		if(isFirstChoice && mData.size() > 0){
			// 第一项为“全部”时默认全选
			if(mData.get(0).Data.toString().equals("全部")){
				for(Search_Item item : mData){
					item.Checked = true;
				}
			}
			else{
				mData.get(0).Checked = true;
			}
		}
		isFirstChoice = false;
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
			// This overload leaves isFirstChoice alone, so a later array bind can still apply the
			// default selection.
			mItem.Checked = checkedObjs.contains(obj);
			mData.add(mItem);
		}
		afterTextChanged(null);
	}

	/**
	 * 绑定数据
	 */
	public void BindData(ArrayList<?> objs) {
		// Goes through the array overload, so it takes part in the first-bind default.
		BindData(objs.toArray(new Object[0]));
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (mData == null) {
			return;
		}
		mCacheData = new ArrayList<Search_Item>();
		// isEmpty is true for null, so calls that pass null show every item.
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
				// The match is a case-sensitive substring test on toString. "全部" stays visible
				// only if it contains the text.
				if (item.Data.toString().indexOf(val) != -1) {
					mCacheData.add(item);
				}
			}
		}
		// The adapter reads mCacheData live, so a new instance shows the new list.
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
	 * Sets all bound items, hidden ones included. The grid is refreshed only if an adapter is set.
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
	 * Filtering again with null resets the grid to the full list.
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
		// Collects from mData, so checked items hidden by the search are returned too.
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
			// There is no canDismiss flag here, so the only thing that keeps the dialog open is a
			// label of "保存".
			if (labOK.getText().toString().equals("保存") == false)
				dismiss();
		} else if (v == labCancel) {
			dismiss();
		} else if (v == labRevert) {
			// Unchecks every bound item, not just the visible ones.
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
		// 选择全部
		if (position == 0 && mCacheData.get(position).Data.toString().equals("全部")){
			// 取消全选
			if(mCacheData.get(position).Checked){
				for (int i = 0; i < mCacheData.size(); i++) {
					mCacheData.get(i).Checked = false;
				}
				
			} // 全选
			else{			
				for (int i = 0; i < mCacheData.size(); i++) {
					mCacheData.get(i).Checked = true;
				}
				
			}			
		}
		else{

			Search_Item item = mCacheData.get(position); 
			item.Checked = !item.Checked;
			// Unchecking any plain item clears "全部", provided "全部" is the first visible entry.
			if(!item.Checked && mCacheData.get(0).Data.toString().equals("全部")){
				mCacheData.get(0) .Checked = false;
			}
			
			// This branch runs only when position 0 is not labelled "全部", so a plain item's
			// state is never copied to the others.
			if (isshowAll && position == 0 && mCacheData.get(0).Data.toString().equals("全部")) {
				boolean selected = mCacheData.get(position).Checked;
				for (int i = 1; i < mCacheData.size(); i++) {
					mCacheData.get(i).Checked = selected;
				}
			}

			// 判断上面是否全部选中
			boolean isOK = true;
			// Starts at 1 so entry 0 is left out of the check. If every other visible item is
			// checked, entry 0 is checked too, but only when it is the "全部" entry.
			for(int i = 1;i<mCacheData.size();i++){
				if(!mCacheData.get(i).Checked){
					isOK = false;
				}
			}
			// For example, with ["全部","A","B"] visible and only A checked, tapping B checks B.
			// Entries 1 and 2 are then both checked, so "全部" becomes checked too.
			if(isOK && mCacheData.get(0).Data.toString().equals("全部")){
				mCacheData.get(0) .Checked = true;
			}
		}
		
		((BaseAdapter) gv.getAdapter()).notifyDataSetChanged();

	}

	/**
	 * Each method reads the current mCacheData field, so changes made in onItemClick show up after
	 * notifyDataSetChanged.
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
			// Inflates only when no recycled row is given, and otherwise reuses the holder stored
			// in the view's tag.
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
			// A checked item gets the blue background, the tick icon and blue text. An unchecked
			// item gets grey with no icon.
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
	 * Replaces the column count until setSingleItems is next called.
	 */
	public void setColumns(int columns) {
		gv.setNumColumns(columns);
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	public int getMaxNum() {
		return this.maxNum;
	}

	/**
	 * Takes effect at the next BindData, when getAllMap reads it.
	 */
	public void setShowAll(boolean isShow) {
		this.isshowAll = isShow;
	}
}
