/*
 * Computes a freight total by fetching line-price rows from the server and choosing the row whose
 * best charge is highest. setup reads the useprice setting into mode and stores the context and
 * DecimalFormat, so it must run before queryPrice and calculate. queryPrice fills prices
 * asynchronously from the response handler. calculate reads those rows and writes into the five
 * EditTexts given to bindFields, so bindFields must also run first. Mode 0 sends no query, mode 1
 * queries by shipper and mode 2 by consignee.
 */
package com.qualaro.t9.utils.pricing;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.model.LinePrice;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.ServiceRequest2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BestRatePricer implements BillHelper{
	private int mode=0;

	private EditText vpriceField;
	private EditText wpriceField;
	private EditText qtyPriceField;
	private EditText totalField;
	private EditText unitCostField;
	/**
	 * Consignee of the last mode-2 request. A repeat skips the query, and a failed response resets
	 * it so the next call queries again.
	 */
	private String lastConsignee="";
	/**
	 * Rows from the last successful query. It is null while a request is pending or after a parse
	 * failure, and an empty list when the server returned none.
	 */
	private List<LinePrice> prices;

	private Context context ;
	private DecimalFormat format;
	@Override
	public void setup(Context context, DecimalFormat format) {
		// An empty setting gives mode 0; non-numeric text makes Integer.parseInt throw
		// NumberFormatException.
		mode = TextUtils.isEmpty(AppSettings.getInstance().argConfig.getUseprice()) ? 0 : Integer.parseInt(AppSettings.getInstance().argConfig.getUseprice());// 0：不使用线路价；1：使用线路价；
		this.context = context;
		this.format = format;
	}

	@Override
	public void setCallback(PriceCallback cb) {
	}

	@Override
	public void queryPrice(String cid, String bsite, String... arg) {
		if (mode == 0) {
			return;
		}
		ServiceRequest2 request = null;
		// Mode 1 expects arg[0] as the shipper name and arg[1] as the product, and it queries on
		// every call.
		if (mode == 1) {
			request = new ServiceRequest2("QSP_GET_SHIPPER_PRICE_Ex_APP_V3");
			request.putParam("shippername", arg[0]);
			request.putParam("product", arg[1]);
			request.putParam("bsite", bsite);
			String shipper = arg[0];
		}
		// Mode 2 expects arg[0] as the consignee, arg[1] as the product and arg[2] as the acctype,
		// and sends bsite as the esite parameter. lastConsignee is set before the response
		// arrives, so a second call for the same consignee while one is pending sends nothing.
		if (mode == 2) {
			if (lastConsignee.equals(arg[0])){
				return;
			}
			request = new ServiceRequest2("QSP_GET_CONSIGNEE_PRICE_APP_V3");
			request.putParam("consignee", arg[0]);
			request.putParam("product", arg[1]);
			request.putParam("acctype", arg[2]);
			request.putParam("esite", bsite);
			request.putParam("unittype", "正常");
			lastConsignee = arg[0];
		}
		// Clearing the rows before sending makes calculate return early until this response
		// arrives.
		prices = null;
		new HttpPostTask(request) {
			@Override
			public void onResponse(String response, boolean isSuccess) {
				if (isSuccess) {
					List<LinePrice> linePrices;
					try {
						linePrices = JSON.parseArray(response, LinePrice.class);

						// An empty result replaces the cache with an empty list, so computePrice
						// returns early. A parse failure leaves the cache cleared.
						if (linePrices == null || linePrices.size() == 0) {
							prices = new ArrayList<>();
						} else {
							prices = linePrices;

						}
					} catch (Exception e) {
						lastConsignee = "";
						Toast.makeText(
								context,
								String.format("企业ID：%s\r\n价格体系异常：%s",
										AppSettings.getInstance().companyId,
										response), Toast.LENGTH_SHORT).show();
					}
				} else {
					lastConsignee = "";
					Toast.makeText(
							context,
							"价格体系异常：" + response,
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	@Override
	public void calculate(String bsite, String esite, String middleSite, String product, String qty, String weight, String volume,
							String weightVolume, String company, String consignee, String acctype, String packages){
		// Nothing is written when no rows are cached.
		if(null==prices||prices.size()==0)
			return;
		double accTotal=0;
		LinePrice mPrice = null;
		double mSend=0;
		// Each row charges by quantity, volume and weight. Each charge applies only when its value
		// falls in the row's half-open band [min, max); outside that band it is 0.
		for (int i = 0; i <prices.size() ; i++) {
			LinePrice price = prices.get(i);
			double qacctrans = price.getQacctrans();
			double vacctrans = price.getVacctrans();
			double wacctrans = price.getWacctrans();
			double qAcc =0;
			if(price.getQty1()<=NumberUtils.parseIntOrZero(qty)&&price.getQty2()>NumberUtils.parseIntOrZero(qty)){
				qAcc = NumberUtils.parseIntOrZero(qty)*qacctrans;
			}
			double vAcc =0;
			if(price.getVolumn1()<=NumberUtils.parseDoubleOrZero(volume)&&price.getVolumn2()>NumberUtils.parseDoubleOrZero(volume)){
				vAcc = NumberUtils.parseDoubleOrZero(volume)*vacctrans;
			}
			double wAcc =0;
			if(price.getWeightmin()<=NumberUtils.parseDoubleOrZero(weight)&&price.getWeightmax()>NumberUtils.parseDoubleOrZero(weight)){
				wAcc = NumberUtils.parseDoubleOrZero(weight)*wacctrans;
			}
			//取三种计费方式的最大值
			double tMax =0;
			double tSend =0;
			// Ties prefer quantity, then weight, then volume. Example: qty 10 at rate 2 gives 20,
			// volume 3 at rate 5 gives 15, and weight 100 at rate 0.3 gives 30, so tMax is 30 and
			// tSend comes from waccsend.
			if(qAcc>=wAcc){
				if(qAcc>=vAcc) {
					tMax = qAcc;
					tSend = price.getQaccsend();
				}
				else{
					tMax = vAcc;
					tSend =price.getVaccsend();
				}
			}
			else {
				if(wAcc>=vAcc) {
					tMax = wAcc;
					tSend= price.getWaccsend();
				}
				else{
					tMax = vAcc;
					tSend = price.getVaccsend();
				}
			}
			// Only a strictly larger tMax replaces the choice, so the earlier row wins a tie. When
			// every charge is 0, mPrice stays null and the total shows 0.
			if(accTotal<tMax)
			{
				accTotal = tMax;
				mPrice = price;
				mSend = tSend;
			}

		}

		// The total goes through the DecimalFormat from setup; the rate fields get plain double
		// text.
		totalField.setText(format.format(accTotal));
		if(null!=mPrice){
			vpriceField.setText(""+mPrice.getVacctrans());
			wpriceField.setText(""+mPrice.getWacctrans());
			qtyPriceField.setText(""+mPrice.getQacctrans());
		}
		// This is written even when no row won, and then shows 0.0.
		unitCostField.setText(""+mSend);

	}
	@Override
	public void bindFields(EditText... fields) {
		// Needs at least five fields, in this order: volume rate, weight rate, quantity rate,
		// total, send cost.
		vpriceField = fields[0];
		wpriceField = fields[1];
		qtyPriceField = fields[2];
		totalField = fields[3];
		unitCostField = fields[4];
	}

	@Override
	public int getQueryType() {
		return mode;
	}
}
