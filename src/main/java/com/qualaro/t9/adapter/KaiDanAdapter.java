/*
 * Binds a list of maps (keys "name", "alias" and "val") to the rows of an order-entry form hosted
 * by KaiDanActivity, each row a label, an EditText and an optional icon. getView sets up every row
 * by its label text: the 品名 and 包装 rows open a DropDownPopup of choices from AppSettings and,
 * after a pick, move focus to the 件数 or 运费 row found in the activity's fieldLayout. Numeric rows
 * get a decimal keyboard and an 8-character limit. The 运费, 回扣, 重量 and 体积 rows also get calculator
 * dialogs whose results are formatted with the activity's formatters. The add icon on the 品名 row
 * calls addItem, which reads the activity's fields and appends a DuoPinMing to its productList.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.YingYunCenter.CreateTYD.KaiDanActivity;
import com.qualaro.t9.model.DuoPinMing;
import com.qualaro.t9.model.MySearchDialog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.widget.CalculatorDialog;
import com.qualaro.t9.widget.DropDownPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class KaiDanAdapter extends BaseAdapter{

	/**
	 * Created on the first touch or focus of the 品名 row, then reused for every later open, so it
	 * stays bound to the EditText it was first created with.
	 */
	DropDownPopup productSearch = null;
	/**
	 * Same lazy creation and reuse as productSearch, but for the 包装 row.
	 */
	DropDownPopup packageSearch =  null;
	/**
	 * The initial empty list is replaced by the constructor argument. The adapter then reads the
	 * caller's own list object, so the caller's edits show after notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String,Object> >  items=new ArrayList<>();;
	/**
	 * Same object as context, cast once. Used for fieldLayout, fieldList, productList,
	 * getFieldEdit and the number formatters.
	 */
	KaiDanActivity activity = null;
	Context context;
	private LayoutInflater inflater;
	/**
	 * The context must be a KaiDanActivity; any other context makes the cast below throw
	 * ClassCastException.
	 */
	public KaiDanAdapter(Context context,ArrayList<HashMap<String,Object> >  objAdapter) {
		this.context = context;
		items = objAdapter;
		inflater = LayoutInflater.from(context);
		activity = (KaiDanActivity)context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	/**
	 * Row views found once at inflation and kept as the row view's tag. WeightClickListener and
	 * VolumeClickListener keep a holder and write their results into its content field.
	 */
	class ViewHolder2 {
		TextView title,alias;
		EditText content;
		ImageView calculator;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder2 holder2=null;
		
		
		final HashMap<String,Object> map=items.get(position);
		
		System.out.println(map.get("name"));
		// Every map must hold non-null "name", "alias" and "val" entries; a missing one makes
		// toString throw NullPointerException here.
		final String text=map.get("name").toString();
		
		final String alias = map.get("alias").toString();
		
		final String val=map.get("val").toString();
		
		
		// A row is inflated only when the list gives no recycled view. Otherwise the holder stored
		// in the tag is reused, so the steps below run again on views that may have shown another
		// label before.
		if(view==null){
			
			
			view=inflater.inflate(R.layout.item_kaidan, parent,false);
			holder2=new ViewHolder2();
			holder2.title=(TextView)view.findViewById(R.id.tvTitle);  
			holder2.content = (EditText)view.findViewById(R.id.edContent);
			holder2.alias = (TextView)view.findViewById(R.id.tvAlias);
			holder2.calculator = (ImageView)view.findViewById(R.id.ivCalculator);
            view.setTag(holder2); 
		}
		else{
			
			holder2=(ViewHolder2)view.getTag();
		}
		//alias <> null,显示alias
		if (!TextUtils.isEmpty(alias)) {
			holder2.alias.setText(alias);
			holder2.title.setVisibility(View.GONE);
			holder2.alias.setVisibility(View.VISIBLE);
		} else {
			holder2.title.setVisibility(View.VISIBLE);
			holder2.alias.setVisibility(View.GONE);
		}
		
		// The title is filled even when hidden, so a recycled row that later has no alias shows
		// the right label.
		holder2.title.setText(text);
		holder2.content.setText(val);
		
		// The branches below compare the row's label exactly. The labels are distinct, so at most
		// one branch runs for a row.
		if(text.equals("品名")){

			holder2.content.setInputType(InputType.TYPE_CLASS_TEXT);
            holder2.content.setTag(R.string.SearchTag, "品名");

            // A final copy of the holder for the anonymous listeners to capture.
            final ViewHolder2 tmp_holder = holder2;
            // On a press, forces focus and opens the product popup under the field. Returning
            // false leaves the event unconsumed, so the EditText still places the cursor and shows
            // the keyboard as usual.
            holder2.content.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        // requestFocus fails on a view that is not focusable, so both flags are
                        // set before asking for focus.
                        tmp_holder.content.setFocusable(true);
                        tmp_holder.content.setFocusableInTouchMode(true);
                        tmp_holder.content.requestFocus();

                        if(productSearch==null)
                            productSearch = new DropDownPopup(context,tmp_holder.content,1);

                        // The choices are rebuilt on every open from AppSettings' product array,
                        // one MySearchDialog per entry. An empty array gives an empty popup.
                        ArrayList<MySearchDialog> objects = new ArrayList<>();
                        for(int i=0 ; i<AppSettings.getInstance().argConfig.getArrayProducts().length ; i++){
                            MySearchDialog obj = new MySearchDialog();
                            obj.setTitle(AppSettings.getInstance().argConfig.getArrayProducts()[i]);
                            objects.add(obj);
                        }
                        // The select listener is set again on each open, so it always writes into
                        // this row's EditText.
                        productSearch.setSelectListener(new DropDownPopup.OnItemSelectListener() {
                            @Override
                            public void OnClick(Object val) {
                                tmp_holder.content.setText(val.toString());

                                //判断该布局下面有没有件数这项
                                for(int k=0 ; k < activity.fieldLayout.getChildCount() ; k ++){
                                    // Index k is used for both fieldList and fieldLayout, so both
                                    // must list the rows in the same order. The matching row's
                                    // edContent takes focus; if several entries are named 件数, the
                                    // last one ends with focus.
                                    if(activity.fieldList.get(k).getName().equals("件数")){
                                        LinearLayout layout = (LinearLayout) activity.fieldLayout.getChildAt(k);
                                        EditText editText = (EditText) layout.findViewById(R.id.edContent);
                                        editText.requestFocus();
                                    }

                                }
                            }
                        });
                        // The popup is anchored under the touched view, which is this row's
                        // EditText, and then filled with the new choices.
                        productSearch.showBelow(view);
                        productSearch.setData(objects);
                    }

                    return false;
                }
            });

			// Opens the same popup when focus arrives without a touch, for example from addItem's
			// requestFocus on 品名. The cursor is first moved to the end of any existing text.
			holder2.content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus) {
                        // 将光标置于文本末尾
                        try {
                            // Empty text is skipped. Any exception from setSelection is ignored so
                            // that it cannot stop the popup from opening.
                            if (tmp_holder.content.getText().length() > 0)
                                tmp_holder.content.setSelection(tmp_holder.content.getText().length());
                        }catch (Exception e){

                        }
                        if(productSearch==null)
							productSearch = new DropDownPopup(context,tmp_holder.content,1);

						ArrayList<MySearchDialog> objects = new ArrayList<>();
						for(int i=0 ; i<AppSettings.getInstance().argConfig.getArrayProducts().length ; i++){
							MySearchDialog obj = new MySearchDialog();
							obj.setTitle(AppSettings.getInstance().argConfig.getArrayProducts()[i]);
							objects.add(obj);
						}
						productSearch.setSelectListener(new DropDownPopup.OnItemSelectListener() {
							@Override
							public void OnClick(Object val) {
								tmp_holder.content.setText(val.toString());
								for(int k=0 ; k < activity.fieldLayout.getChildCount() ; k ++){
									if(activity.fieldList.get(k).getName().equals("件数")){
										LinearLayout layout = (LinearLayout) activity.fieldLayout.getChildAt(k);
										EditText editText = (EditText) layout.findViewById(R.id.edContent);
										editText.requestFocus();
									}

								}

							}
						});

						productSearch.showBelow(v);
						productSearch.setData(objects);

					}
				}
			});

			// On the 品名 row the icon becomes an add button instead of a calculator. Tapping it
			// commits the current form as one item through addItem.
			holder2.calculator.setVisibility(View.VISIBLE);
			holder2.calculator.setBackgroundResource(R.mipmap.add);
			holder2.calculator.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addItem();
				}
			});

		}

		// Mirrors the 品名 branch, but uses packageSearch and AppSettings' package array, and a pick
		// moves focus to the 运费 row instead of 件数.
		if(text.equals("包装")){

			holder2.content.setInputType(InputType.TYPE_CLASS_TEXT);
            holder2.content.setTag(R.string.SearchTag, "包装");

            // Final copy for capture by the listeners below, as with tmp_holder.
            final ViewHolder2 tmp_holder2 = holder2;
            holder2.content.setOnTouchListener(new View.OnTouchListener() {
               @Override
               public boolean onTouch(View view, MotionEvent motionEvent) {

                   if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                       tmp_holder2.content.setFocusable(true);
                       tmp_holder2.content.setFocusableInTouchMode(true);
                       tmp_holder2.content.requestFocus();

                       // Created once and then reused; later 包装 rows reuse this popup, which stays
                       // bound to the first EditText.
                       if(packageSearch==null)
                           packageSearch = new DropDownPopup(context,tmp_holder2.content,1);

                       ArrayList<MySearchDialog> objects = new ArrayList<>();
                       for(int i=0 ; i<AppSettings.getInstance().argConfig.getArrayPackages().length ; i++){
                           MySearchDialog obj = new MySearchDialog();
                           obj.setTitle(AppSettings.getInstance().argConfig.getArrayPackages()[i]);
                           objects.add(obj);
                       }
                       packageSearch.setSelectListener(new DropDownPopup.OnItemSelectListener() {
                           @Override
                           public void OnClick(Object val) {
                               tmp_holder2.content.setText(val.toString());

								for(int k=0 ; k < activity.fieldLayout.getChildCount() ; k ++){
									// Index k again assumes fieldList and the fieldLayout children
									// are in the same order; the last row named 运费 keeps focus.
									if(activity.fieldList.get(k).getName().equals("运费")){
										LinearLayout layout = (LinearLayout) activity.fieldLayout.getChildAt(k);
										EditText editText = (EditText) layout.findViewById(R.id.edContent);
										editText.requestFocus();
									}

								}
                           }
                       });
                       packageSearch.showBelow(view);
                       packageSearch.setData(objects);
                   }

                   return false;
               }
           });

			holder2.content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus) {
                        // 将光标置于文本末尾
                        try {
                            // Moves the cursor to the end of non-empty text; any failure is
                            // swallowed so the popup still opens.
                            if (tmp_holder2.content.getText().length() > 0)
                                tmp_holder2.content.setSelection(tmp_holder2.content.getText().length());
                        }catch (Exception e){

                        }
                        if(packageSearch==null)
							packageSearch = new DropDownPopup(context,tmp_holder2.content,1);

						ArrayList<MySearchDialog> objects = new ArrayList<>();
						for(int i=0 ; i<AppSettings.getInstance().argConfig.getArrayPackages().length ; i++){
							MySearchDialog obj = new MySearchDialog();
							obj.setTitle(AppSettings.getInstance().argConfig.getArrayPackages()[i]);
							objects.add(obj);
						}
						packageSearch.setSelectListener(new DropDownPopup.OnItemSelectListener() {
							@Override
							public void OnClick(Object val) {
								tmp_holder2.content.setText(val.toString());

								for(int k=0 ; k < activity.fieldLayout.getChildCount() ; k ++){
									if(activity.fieldList.get(k).getName().equals("运费")){
										LinearLayout layout = (LinearLayout) activity.fieldLayout.getChildAt(k);
										EditText editText = (EditText) layout.findViewById(R.id.edContent);
										editText.requestFocus();
									}

								}

							}
						});
						packageSearch.showBelow(v);
						packageSearch.setData(objects);
					}
				}
			});
		}

		if(text.equals("运费")){
			// For company id "55246" the input type is left as it was. Every other id gets a
			// decimal number keyboard.
			if (!AppSettings.getInstance().companyId.equals("55246")) {
				holder2.content.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			}
			// setFilters replaces all existing filters with an 8-character limit. For example,
			// "12345.67" fits, while a ninth typed character of "123456.78" is refused.
			holder2.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

			holder2.calculator.setVisibility(View.VISIBLE);
			final ViewHolder2 tmp_holder3 = holder2;
			holder2.calculator.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tap builds a new CalculatorDialog, and its result replaces the field's
					// text.
					final CalculatorDialog calculator = new CalculatorDialog(context);
					calculator.setResultListener(new CalculatorDialog.ResultListener() {
						@Override
						public void OnClick(Object val) {
							try {
								// An empty result counts as "0". For example, "12.5" parses to
								// 12.5f and is written through activity.freightFormat. Text that
								// Float.parseFloat rejects is written unchanged by the catch
								// below.
								float t = Float.parseFloat((val.toString().equals("") ? "0" : val.toString()));
								tmp_holder3.content.setText(activity.freightFormat.format(t));
							} catch (Exception e){
								tmp_holder3.content.setText(val.toString());
							}
						}
					});
					calculator.show();
				}
			});
		}
		if(text.equals("件数")){

			// Only the length limit is set here; the input type is left as it is.
			holder2.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
		}
		if(text.equals("回扣")){

			// Same as the 运费 row but with no company check, and the calculator result is formatted
			// with rebateFormat.
			holder2.content.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			holder2.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

			holder2.calculator.setVisibility(View.VISIBLE);
			final ViewHolder2 tmp_holder7 = holder2;
			holder2.calculator.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final CalculatorDialog calculator = new CalculatorDialog(context);
					calculator.setResultListener(new CalculatorDialog.ResultListener() {
						@Override
						public void OnClick(Object val) {
							try {
								// As with 运费: "" becomes 0, a parsable result goes through
								// rebateFormat, and anything else is copied as is.
								float t = Float.parseFloat((val.toString().equals("") ? "0" : val.toString()));
								tmp_holder7.content.setText(activity.rebateFormat.format(t));
							} catch (Exception e){
								tmp_holder7.content.setText(val.toString());
							}
						}
					});
					calculator.show();
				}
			});
		}
		if(text.equals("重量单价")){

			// The unit-price and billing rows (重量单价, 体积单价, 件数单价, 计费重量, 计费体积) only get a decimal
			// keyboard and the 8-character limit; none has a calculator.
			holder2.content.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			holder2.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

		}
		if(text.equals("体积单价")){

			holder2.content.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			holder2.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

		}
		if(text.equals("件数单价")){

			holder2.content.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			holder2.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

		}
		if(text.equals("计费重量")){

			holder2.content.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			holder2.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

		}
		if(text.equals("计费体积")){

			holder2.content.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			holder2.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

		}
		if(text.equals("重量")){

			holder2.content.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			holder2.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
			// The 重量 icon opens the weight calculator. WeightClickListener keeps this holder so
			// the summed result lands in this row's field.
			holder2.calculator.setVisibility(View.VISIBLE);

			final ViewHolder2 tmp_holder4 = holder2;
			holder2.calculator.setOnClickListener(new WeightClickListener(this, tmp_holder4));
		}
		if(text.equals("体积")){

			holder2.content.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			holder2.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

			// The 体积 icon works the same way through VolumeClickListener, whose callback writes
			// the summed volume into this row.
			holder2.calculator.setVisibility(View.VISIBLE);

			final ViewHolder2 tmp_holder5 = holder2;
			holder2.calculator.setOnClickListener(new VolumeClickListener(this, tmp_holder5));


		}

		
		return view;
	}
	
	/**
	 * Checks "品名" and "件数". When productList is empty, or no entry is loaded into the form (the
	 * Dpm tag is ""), it builds a DuoPinMing from the form, appends it and clears the fields. With
	 * an entry loaded it clears the fields and resets every entry's choice flag without adding
	 * anything.
	 */
	private void addItem(){
		// Each lookup below is null-checked before use, so rows that the form lacks are skipped
		// instead of read.
		EditText itemName = this.activity.getFieldEdit("品名");
		EditText itemCount = this.activity.getFieldEdit("件数");
		EditText itemPackage = this.activity.getFieldEdit("包装");
		EditText itemFee = this.activity.getFieldEdit("运费");
		EditText itemWeight = this.activity.getFieldEdit("重量");
		EditText itemVol = this.activity.getFieldEdit("体积");
		EditText itemValue = this.activity.getFieldEdit("声明价值");
		EditText itemSafe = this.activity.getFieldEdit("保费");
        EditText itemWeightTD = this.activity.getFieldEdit("重量单价");
        EditText itemVolTD = this.activity.getFieldEdit("体积单价");
        EditText itemCountTD = this.activity.getFieldEdit("件数单价");


		// 品名 must be non-empty. The method returns with a message before changing anything.
		if(itemName==null || itemName.getText().toString().equals("")){
			this.activity.showMessage("请输入品名");
			return;
		}

		// 件数 rejects "" and exactly "0". Other spellings such as "00" pass this check.
		if(itemCount==null || itemCount.getText().toString().equals("") || itemCount.getText().toString().equals("0") ){
			this.activity.showMessage("请输入件数");
			return;
		}

		// The "包装" row is optional; its value is used only when the row exists.
		if(this.activity.productList.size()==0 || "".equals(itemName.getTag(R.string.Dpm))){

			DuoPinMing obj = new DuoPinMing();
			obj.setProduct(itemName.getText().toString());
			if (itemPackage!=null)
				obj.setPackages(itemPackage.getText().toString());
			obj.setQty(itemCount.getText().toString());

			//运费
			if (itemFee!=null && !itemFee.getText().toString().equals("") && !itemFee.getText().toString().equals("0")){
				obj.setAcctrans(itemFee.getText().toString());
			}

			//重量
			if (itemWeight!=null && !itemWeight.getText().toString().equals("") && !itemWeight.getText().toString().equals("0")){
				obj.setWeight(itemWeight.getText().toString());
			}
			//体积
			if (itemVol!=null && !itemVol.getText().toString().equals("") && !itemVol.getText().toString().equals("0")){
				obj.setVolumn(itemVol.getText().toString());
			}

			//声明价值
			if (itemValue!=null && !itemValue.getText().toString().equals("") && !itemValue.getText().toString().equals("0")){
				obj.setAccdeclare(itemValue.getText().toString());
			}

			//保费
			if (itemSafe!=null && !itemSafe.getText().toString().equals("") && !itemSafe.getText().toString().equals("0")){
				obj.setAccsafe(itemSafe.getText().toString());
			}

			//重量单价
			if (itemWeightTD!=null && !itemWeightTD.getText().toString().equals("") && !itemWeightTD.getText().toString().equals("0")){
				obj.setWprice(itemWeightTD.getText().toString());
			}

			//体积单价
			if (itemVolTD!=null && !itemVolTD.getText().toString().equals("") && !itemVolTD.getText().toString().equals("0")){
				obj.setVprice(itemVolTD.getText().toString());
			}

			//件数单价
			if (itemCountTD!=null && !itemCountTD.getText().toString().equals("") && !itemCountTD.getText().toString().equals("0")){
				obj.setQtyprice(itemCountTD.getText().toString());
			}

            //生成GUID
            if(obj.GUID.equals(""))
                obj.GUID = UUID.randomUUID().toString();

            if(!itemName.getText().toString().equals("") && !itemCount.getText().equals("0") && !itemCount.getText().equals("")) {
                this.activity.productList.add(obj);
                // Refreshes the activity's list of added items so the new entry appears.
                this.activity.productAdapter.notifyDataSetChanged();
            }

            // Setting the tag to "" makes the next addItem treat the form as new. Focus returns to
            // 品名; if it lacked focus, its focus listener opens the product popup.
            itemName.setTag(R.string.Dpm, "");
            itemName.requestFocus();
            itemName.setText("");
            itemCount.setText("");
            if (itemPackage!=null)
                itemPackage.setText("");

            // Optional fields are cleared only when they hold something other than "" or "0", so a
            // field that shows "0" keeps it.
            if (itemWeight!=null && !itemWeight.getText().toString().equals("") && !itemWeight.getText().toString().equals("0")) {
                itemWeight.setText("");
            }
            if (itemVol!=null && !itemVol.getText().toString().equals("") && !itemVol.getText().toString().equals("0")) {
                itemVol.setText("");
            }
            if (itemValue!=null && !itemValue.getText().toString().equals("") && !itemValue.getText().toString().equals("0")) {
                itemValue.setText("");
            }
            if (itemSafe!=null && !itemSafe.getText().toString().equals("") && !itemSafe.getText().toString().equals("0")) {
                itemSafe.setText("");
            }
            if (itemWeightTD!=null && !itemWeightTD.getText().toString().equals("") && !itemWeightTD.getText().toString().equals("0")) {
                itemWeightTD.setText("");
            }
            if (itemVolTD!=null && !itemVolTD.getText().toString().equals("") && !itemVolTD.getText().toString().equals("0")) {
                itemVolTD.setText("");
            }
            if (itemCountTD!=null && !itemCountTD.getText().toString().equals("") && !itemCountTD.getText().toString().equals("0")) {
                itemCountTD.setText("");
            }
            if (itemFee!=null && !itemFee.getText().toString().equals("") && !itemFee.getText().toString().equals("0")) {
                itemFee.setText("");
            }
			
		}
		else{

            // This path resets the form the same way but builds no DuoPinMing. The loaded entry
            // stays in productList and is not changed here.
            itemName.setTag(R.string.Dpm, "");
            itemName.requestFocus();
            itemName.setText("");
            itemCount.setText("");
            if (itemPackage!=null)
                itemPackage.setText("");

            if (itemWeight!=null && !itemWeight.getText().toString().equals("") && !itemWeight.getText().toString().equals("0")) {
                itemWeight.setText("");
            }
            if (itemVol!=null && !itemVol.getText().toString().equals("") && !itemVol.getText().toString().equals("0")) {
                itemVol.setText("");
            }
            if (itemValue!=null && !itemValue.getText().toString().equals("") && !itemValue.getText().toString().equals("0")) {
                itemValue.setText("");
            }
            if (itemSafe!=null && !itemSafe.getText().toString().equals("") && !itemSafe.getText().toString().equals("0")) {
                itemSafe.setText("");
            }
            if (itemWeightTD!=null && !itemWeightTD.getText().toString().equals("") && !itemWeightTD.getText().toString().equals("0")) {
                itemWeightTD.setText("");
            }
            if (itemVolTD!=null && !itemVolTD.getText().toString().equals("") && !itemVolTD.getText().toString().equals("0")) {
                itemVolTD.setText("");
            }
            if (itemCountTD!=null && !itemCountTD.getText().toString().equals("") && !itemCountTD.getText().toString().equals("0")) {
                itemCountTD.setText("");
            }
            if (itemFee!=null && !itemFee.getText().toString().equals("") && !itemFee.getText().toString().equals("0")) {
                itemFee.setText("");
            }

            for(int k=0;k<this.activity.productList.size();k++){
				DuoPinMing dpm = this.activity.productList.get(k);
                dpm.setChoice(false);
			}

		}
	}
	

}
