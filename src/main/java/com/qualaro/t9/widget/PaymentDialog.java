/*
 * Shows a dialog for choosing a payment method from a grid and, for the split method "两笔付",
 * entering five amounts. setItems fills the grid by way of afterTextChanged. Tapping any method
 * other than "两笔付" reports it at once through PaymentCallback. Tapping "两笔付" reveals the amount
 * panel and waits for OK, which runs finishPayment to parse and check the amounts, build a
 * summary, call back and clear the fields. Touching an empty amount field fills it with the part
 * of totalAmount still unassigned.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppSettings;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class PaymentDialog extends Dialog implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {

	private EditText searchEdit, nowEdit, arrivedEdit, backEdit,
			monthEdit, depositEdit;
	private TextView titleView;
	private TextView okView;
	private TextView cancelView;
	private LinearLayout mainLayout;
	/**
	 * Copied into the fields in initViews and replaced by setValues.
	 */
	private String nowValue = "", arrivedValue = "", backValue = "",
			monthValue = "", depositValue = "";
	private GridView gridView;
	/**
	 * Holds every choice. The grid shows a filtered copy, and the array stays null until setItems
	 * is called.
	 */
	private Object[] items;// 所有item项
	public DecimalFormat formatter;
	private PaymentCallback paymentCallback;
	/**
	 * Parsed as a double in finishPayment and as a float in the touch fill. An empty string counts
	 * as 0.
	 */
	private String totalAmount = "0";// 两笔付总额
    private Context context;
	/**
	 * A single Toast is reused so that a new message replaces the one showing instead of queuing
	 * behind it.
	 */
	private Toast toast;

	public PaymentDialog(Context context, DecimalFormat df) {
		super(context, R.style.DateDialog);
		setContentView(R.layout.layout_search_dialog);
		formatter = df;
        this.context = context;
		initViews();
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
		// There is nothing to filter before setItems has been called.
		if (items == null) {
			return;
		}
		ArrayList<Object> strList = new ArrayList<Object>();
		// Null or empty text shows every item. Otherwise the match is a substring test on
		// toString(), so "付" keeps "提付" and "现付".
		if (TextUtils.isEmpty(s)) {
			for (Object str : items) {
				strList.add(str);
			}
		} else {
			String filterStr = s.toString();
			for (Object str : items) {
				if (str.toString().indexOf(filterStr) != -1) {
					strList.add(str);
				}
			}
		}
		// A new adapter is built on every change, and each row's text goes into android.R.id.text1
		// of the item layout.
		ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(context, R.layout.layout_search_list_item,
				android.R.id.text1, strList);

		gridView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		if (v == okView) {
			// OK always reports "两笔付". Dismiss follows whether or not finishPayment returned early
			// with a toast.
			finishPayment("两笔付");
			dismiss();
		} else if (v == cancelView) {
			// Outside split mode, the panel is hidden and the amounts are cleared. In split mode,
			// the typed amounts are kept for the next show.
			if (!titleView.getText().toString().equals("两笔付")) {
				mainLayout.setVisibility(View.GONE);
				nowEdit.setText("");
				arrivedEdit.setText("");
				monthEdit.setText("");
				backEdit.setText("");
				depositEdit.setText("");
			}
			dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads from the grid's current, possibly filtered adapter instead of items, so the
		// position matches the row shown.
		String payByText = gridView.getAdapter().getItem(position).toString();
		// Without a callback set, taps do nothing, and the panel is not even revealed.
		if (paymentCallback != null) {
			if (payByText.equals("两笔付")) {
				mainLayout.setVisibility(View.VISIBLE);
			} else {
				mainLayout.setVisibility(View.GONE);
				finishPayment(payByText);
				dismiss();
			}
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// onClick and showPayment compare this header text with "两笔付".
		titleView.setText(title);
	}

	private void initViews() {
		gridView = (GridView) findViewById(R.id.gv);
		okView = (TextView) findViewById(R.id.labOK);
		cancelView = (TextView) findViewById(R.id.labCacel);
		titleView = (TextView) findViewById(R.id.labTitle);
		searchEdit = (EditText) findViewById(R.id.tbSearch);
		searchEdit.setVisibility(View.GONE);
		nowEdit = (EditText) findViewById(R.id.edAccnow);
		arrivedEdit = (EditText) findViewById(R.id.edAccarrived);
		backEdit = (EditText) findViewById(R.id.edAccback);
		monthEdit = (EditText) findViewById(R.id.edAccmonth);
		depositEdit = (EditText) findViewById(R.id.edAcchuokuankou);
		mainLayout = (LinearLayout) findViewById(R.id.llayMain);

		nowEdit.setOnTouchListener(new AmountTouchListener());
		arrivedEdit.setOnTouchListener(new AmountTouchListener());
		monthEdit.setOnTouchListener(new AmountTouchListener());
		backEdit.setOnTouchListener(new AmountTouchListener());
		depositEdit.setOnTouchListener(new AmountTouchListener());

		nowEdit.setText(nowValue);
		arrivedEdit.setText(arrivedValue);
		monthEdit.setText(monthValue);
		backEdit.setText(backValue);
		depositEdit.setText(depositValue);

		titleView.setText("提付");
		// The grid's column count comes from AppSettings.spanCount.
		gridView.setNumColumns(AppSettings.spanCount);

		nowEdit.setEnabled(true);
		arrivedEdit.setEnabled(true);
		monthEdit.setEnabled(true);
		backEdit.setEnabled(true);
		depositEdit.setEnabled(true);

		cancelView.setOnClickListener(this);
		okView.setOnClickListener(this);
		// The search field was hidden above, so filtering in practice happens only through
		// setItems calling afterTextChanged(null).
		searchEdit.addTextChangedListener(this);
		gridView.setOnItemClickListener(this);
	}

	/**
	 * Empty fields count as 0. Text that is not a number shows a toast and returns before the
	 * callback. Only "两笔付"
	 * builds the shibie summary; other methods pass "". The fields are cleared only after the
	 * callback has run.
	 */
	private void finishPayment(String payByText) {
		double allMoney = 0.0, nowMoney = 0.0, arrivedMoney = 0.0, backMoney, monthMoney = 0.0, qumaiMoney = 0.0;
		if (TextUtils.isEmpty(totalAmount)) {
			allMoney = 0.0;
		} else {
			// This parse sits outside the try, so a non-numeric totalAmount throws
			// NumberFormatException out of the method instead of showing a toast.
			allMoney = Double.parseDouble(totalAmount);
		}
		try {
			nowMoney = Double.parseDouble(nowEdit.getText().toString().equals("") ? "0"
					: nowEdit.getText().toString());
			arrivedMoney = Double.parseDouble(arrivedEdit.getText().toString()
					.equals("") ? "0" : arrivedEdit.getText().toString());
			backMoney = Double.parseDouble(backEdit.getText().toString()
					.equals("") ? "0" : backEdit.getText().toString());
			monthMoney = Double.parseDouble(monthEdit.getText().toString()
					.equals("") ? "0" : monthEdit.getText().toString());
			qumaiMoney = Double.parseDouble(depositEdit.getText().toString()
					.equals("") ? "0" : depositEdit.getText().toString());
		} catch (NumberFormatException e) {
			showToast("金额格式错误");
			return;
		}

		String shibie = "";
		if (payByText.equals("两笔付")) {
			// BigDecimal.valueOf uses each double's shortest decimal form, so 0.1 + 0.2 sums to
			// exactly 0.3 and is not reported as larger than a total of 0.3.
			BigDecimal total = BigDecimal.valueOf(nowMoney).add(BigDecimal.valueOf(arrivedMoney))
					.add(BigDecimal.valueOf(backMoney)).add(BigDecimal.valueOf(monthMoney))
					.add(BigDecimal.valueOf(qumaiMoney));
			if (total.compareTo(BigDecimal.valueOf(allMoney)) > 0) {
				showToast("两笔付金额错误：不能大于总金额" + allMoney);
				return;
			} else {
				// Only positive parts appear, in a fixed order and each prefixed by a space. With
				// pattern "0.00", now 100 and month 50 give " 现付 100.00 月结 50.00".
				shibie = nowMoney > 0 ? (" 现付 " + formatter.format(nowMoney) + "")
						: "";
				shibie += arrivedMoney > 0 ? (" 提付 "
						+ formatter.format(arrivedMoney) + "") : "";

				shibie += backMoney > 0 ? (" 回单付 "
						+ formatter.format(backMoney) + "") : "";

				shibie += monthMoney > 0 ? (" 月结 "
						+ formatter.format(monthMoney) + "") : "";
				shibie += qumaiMoney > 0 ? (" 货款扣 "
						+ formatter.format(qumaiMoney) + "") : "";
			}
		}
		if (paymentCallback != null) {
			// All five amounts are passed formatted, including zeros. shibie is empty for methods
			// other than "两笔付".
			paymentCallback.OnClick(formatter.format(nowMoney),
					formatter.format(arrivedMoney), formatter.format(backMoney),
					formatter.format(monthMoney),
					formatter.format(qumaiMoney), payByText, shibie);
		}
		nowEdit.setText("");
		arrivedEdit.setText("");
		monthEdit.setText("");
		backEdit.setText("");
		depositEdit.setText("");
	}

	public void showPayment(String title) {
		titleView.setText(title);
		// The title chooses the mode: "两笔付" shows the panel and keeps any values, and any other
		// title hides and clears it. title must not be null.
		if (!title.equals("两笔付")) {
			mainLayout.setVisibility(View.GONE);
			nowEdit.setText("");
			arrivedEdit.setText("");
			monthEdit.setText("");
			backEdit.setText("");
			depositEdit.setText("");
		} else {
			mainLayout.setVisibility(View.VISIBLE);
		}
		super.show();
	}

	/**
	 * 显示Toast
	 */
	public void showToast(String msg) {
		if (toast == null) {
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	public void setPaymentCallback(PaymentCallback paymentCallback) {
		this.paymentCallback = paymentCallback;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setValues(String nowValue, String arrivedValue,
			String backValue, String monthValue, String depositValue) {
		// Shows the panel whatever the title is. The stored copies are read only here, because
		// initViews has already run.
		mainLayout.setVisibility(View.VISIBLE);
		this.nowValue = nowValue;
		this.arrivedValue = arrivedValue;
		this.backValue = backValue;
		this.monthValue = monthValue;
		this.depositValue = depositValue;
		nowEdit.setText(this.nowValue);
		arrivedEdit.setText(this.arrivedValue);
		backEdit.setText(this.backValue);
		monthEdit.setText(this.monthValue);
		depositEdit.setText(this.depositValue);
	}

	/**
	 * On a touch, fills the touched field with total minus the current sum when a total is set,
	 * the sum is nonzero and below it, and the field is empty or zero. This runs for every touch
	 * event, not just the first. For example, total 300 with now 100 and arrived 50 puts 150 into
	 * an empty back field.
	 */
	class AmountTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			try {
				float totalmoney = 0, nowmoney = 0, arrivedmoney = 0, backmoney = 0, monthmoney = 0, qumaimoney = 0, leftmoney = 0;
				if (TextUtils.isEmpty(totalAmount)) {
					totalmoney = 0;
				} else {
					totalmoney = Float.parseFloat(totalAmount);
				}
				// A zero or empty total turns off the fill. Returning false lets the field handle
				// the touch normally.
				if (totalmoney == 0)
					return false;
				nowmoney = Float
						.parseFloat(nowEdit.getText().toString().equals("") ? "0"
								: nowEdit.getText().toString());
				arrivedmoney = Float
						.parseFloat(arrivedEdit.getText().toString()
								.equals("") ? "0" : arrivedEdit.getText()
								.toString());
				backmoney = Float.parseFloat(backEdit.getText().toString()
						.equals("") ? "0" : backEdit.getText().toString());
				monthmoney = Float.parseFloat(monthEdit.getText().toString()
						.equals("") ? "0" : monthEdit.getText().toString());
				qumaimoney = Float.parseFloat(depositEdit.getText().toString()
						.equals("") ? "0" : depositEdit.getText().toString());
				// Summed as decimals, so an exact split such as 1.1 + 2.2 equals a total of 3.3.
				float summoney = new BigDecimal(Float.toString(nowmoney)).add(new BigDecimal(Float.toString(arrivedmoney)))
						.add(new BigDecimal(Float.toString(backmoney))).add(new BigDecimal(Float.toString(monthmoney)))
						.add(new BigDecimal(Float.toString(qumaimoney))).floatValue();
				// Nothing is filled when all fields are empty or the amounts already use up the
				// total.
				if (summoney == 0) {
					return false;
				}
				if (summoney == totalmoney) {
					return false;
				}

				EditText tb = (EditText) view;
				// 之前更改过，不再改变他的值，
				if (Float.parseFloat(tb.getText().toString().equals("") ? "0"
						: tb.getText().toString()) > 0) {
					return false;
				}

				if (summoney > totalmoney) {
					// An oversized sum shows this toast on each touch event that reaches this
					// check.
					showToast("两笔付金额错误：不能大于总金额" + totalmoney);
					return false;
				} else {
					// The remainder is a float subtraction that the formatter rounds, so 300 minus
					// 150 is written as 150 in the formatter's pattern.
					leftmoney = totalmoney - summoney;
					tb.setText(formatter.format(leftmoney));
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			// True consumes the touch after a fill. The field's own
			// touch handling is then skipped for this event.
			return true;
		}
	}

	public void setItems(Object[] items) {
		// Passing null runs the filter with no text, so the grid shows every item.
		this.items = items;
		afterTextChanged(null);
	}

	public interface PaymentCallback {
		/**
		 * The five amounts arrive as formatted strings, followed by the method label and the
		 * summary built in finishPayment.
		 */
		void OnClick(String nowMoney, String arrivedMoney, String backMoney,
				String monthMoney, String qumaiMoney, String payByText, String shibie);
	}
}
