/*
 * Finds the line-price row that matches a waybill and writes its rates, its extra fees and the
 * largest of its quantity, volume and weight charges into eleven bound EditTexts. queryPrice
 * fetches rows for a shipper (mode 1) or a consignee (mode 2) into prices asynchronously.
 * calculate searches those rows first and, when none matches, the global AppSettings.linePrices
 * list. calculate reads acctypeField and packageField before anything else, so bindFields must run
 * first. setup must precede queryPrice because the error toasts use its context.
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

public class LinePriceCalculator implements BillHelper {
	// 线路价模式
	private int mode;

	private EditText vpriceField;// 体积价
	private EditText wpriceField;// 重量价
	private EditText qtyPriceField;// 件数价
	private EditText totalField;//总价
	private EditText sendFeeField;
	private EditText packageField;
	/**
	 * Consignee of the last mode-2 query, and the value a row's cid must equal in calculate. Mode
	 * 1 never sets it, so there only rows with an empty cid match.
	 */
	private String lastConsignee="";
	private EditText acctypeField;
	private EditText productField;
    private EditText safeFeeField;
    private EditText huikouField;
	private EditText downesiteField;
	/**
	 * Null before the first response; an empty list after an empty or failed response.
	 */
	private List<LinePrice> prices;
	private Context context;

	@Override
	public void setup(Context context, DecimalFormat format) {
		// An empty setting gives mode 0; non-numeric text throws NumberFormatException.
		mode = TextUtils.isEmpty(AppSettings.getInstance().argConfig.getUseprice()) ? 0 : Integer.parseInt(AppSettings
				.getInstance().argConfig.getUseprice());// 0：不使用线路价；1：使用线路价；
		this.context = context;
	}

	@Override
	public void setCallback(PriceCallback cb) {

	}

	@Override
	public void queryPrice(String cid, String bsite, String... arg) {
		if(mode==0){
			return;
		}
		ServiceRequest2 request = null;
		// Mode 1 queries on every call. Mode 2 skips a repeat of the last consignee, and
		// lastConsignee is set before any response arrives and cleared when the query fails.
		if (mode == 1) {
			request = new ServiceRequest2("QSP_GET_SHIPPER_PRICE_Ex_APP_V3");
			request.putParam("shippername", arg[0]);
			request.putParam("product", arg[1]);
			request.putParam("bsite", bsite);
			String shipper = arg[0];
		}
		// Mode 2 expects arg[0] as the consignee, arg[1] as the product and arg[2] as the acctype,
		// and sends bsite as the esite parameter.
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
		// A new request does not clear prices, so calculate keeps using the previous rows until
		// this response replaces them.
		new HttpPostTask(request) {
			@Override
			public void onResponse(String response, boolean isSuccess) {
				if (isSuccess) {
					List<LinePrice> linePrices;
					try {
						linePrices = JSON.parseArray(response,
								LinePrice.class);

						// An empty result stores an empty list. A parse failure clears the list.
						if (linePrices == null || linePrices.size() == 0) {
							prices = new ArrayList<>();
						} else {
							prices = linePrices;

						}
					} catch (Exception e) {
						prices = new ArrayList<>();
						lastConsignee = "";
						Toast.makeText(
								context,
								String.format("企业ID：%s\r\n价格体系异常：%s",
										AppSettings.getInstance().companyId,
										response), Toast.LENGTH_SHORT).show();
					}
				} else {
					prices = new ArrayList<>();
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
	public void calculate(String bsite, String esite, String middleSite,
							 String product, String qty, String weight,
							 String volume, String weightVolume, String company,
							 String consignee, String acctype, String packages){

		String log = "bsite=" + bsite + ":esite=" + esite
				+ ":product=" + product+":qty="+qty+":weight="+weight + ":consignee="+ lastConsignee
				+ ":acctype="+acctypeField.getText().toString()+":package="+packageField.getText().toString();

		LinePrice mPrice = null;
		if (prices != null) {
			// A row matches when each of its bsite, esite, product, acctype, packages and cid is
			// empty or equal to the waybill's value, so an empty value acts as a wildcard. acctype
			// and packages are compared with the text of their fields. The loop never stops early,
			// so the last matching row wins.
			for (int i = 0; i < prices.size(); i++) {
				LinePrice price = prices.get(i);
				if ((TextUtils.isEmpty(price.getBsite()) || price.getBsite()
						.equals(bsite))
						&& (TextUtils.isEmpty(price.getEsite()) || price
						.getEsite().equals(esite))
						&& (TextUtils.isEmpty(price.getProduct()) || price
						.getProduct().equals(product))
						&& (TextUtils.isEmpty(price.getAcctype()) || price
						.getAcctype().equals(acctypeField.getText().toString()))
						&& (TextUtils.isEmpty(price.getPackages()) || price
						.getPackages().equals(packageField.getText().toString()))
						&& (TextUtils.isEmpty(price.getCid()) || price
						.getCid().equals(lastConsignee))){
					mPrice = price;
				}
			}
		}

		String log2 = "mPrice=" + mPrice;
		if (mPrice == null) {// 找不到线路价

            // Fallback search over the global list, used only when no fetched row matched. It
            // returns without writing anything when that list is empty.
            if(null==AppSettings.getInstance().linePrices||AppSettings.getInstance().linePrices.size()==0)
                return;
			double myass =  NumberUtils.parseDoubleOrZero(weight);
			for (int i = 0; i < AppSettings.getInstance().linePrices.size(); i++) {
				LinePrice price = AppSettings.getInstance().linePrices.get(i);
				// The same wildcard rules apply, with three differences. cid is not checked, and
				// product comes from productField instead of the product argument. Weight must
				// fall in [weightmin, weightmax) unless both bounds are 0, which accepts any
				// weight. Again the last match wins.
				if((TextUtils.isEmpty(price.getBsite()) || price.getBsite().equals(bsite))
						&&(TextUtils.isEmpty(price.getEsite()) || price.getEsite().equals(esite))
						&&(TextUtils.isEmpty(price.getAcctype()) || price
						.getAcctype().equals(acctypeField.getText().toString()))
						&&(TextUtils.isEmpty(price.getPackages()) || price
						.getPackages().equals(packageField.getText().toString()))
						&&(TextUtils.isEmpty(price.getProduct()) || price
						.getProduct().equals(productField.getText().toString()))
						&&(price.getWeightmin()<=myass&&price.getWeightmax()>myass||
						(price.getWeightmin()==0&&price.getWeightmax()==0))){
					mPrice = price;

				}
			}
		}

		log = "2mPrice=" + mPrice;
		// When neither list matched, nothing is written and the fields keep their previous text.
		if(mPrice!=null) {

			// Quantity is parsed with parseIntOrZero here; volume and weight, like the band check
			// above, with parseDoubleOrZero.
			double qtyTotal  = NumberUtils.parseDoubleOrZero(mPrice.getQtyprice())* NumberUtils.parseIntOrZero(qty);
			double vTotal  = NumberUtils.parseDoubleOrZero(mPrice.getVprice())* NumberUtils.parseDoubleOrZero(volume);
			double wpriceVal = NumberUtils.parseDoubleOrZero(mPrice.getWprice());
			double wTotal  = NumberUtils.parseDoubleOrZero(weight)*wpriceVal;
			double accTotal;
			// Picks the largest charge. On ties weight beats the other two and volume beats
			// quantity. Example: qty price 2 with 10 pieces gives 20, volume price 50 with volume
			// 0.4 gives 20, and weight price 0.5 with weight 60 gives 30, so the total is 30.
			if(qtyTotal>vTotal){
				if(qtyTotal>wTotal)
					accTotal =qtyTotal ;
				else
					accTotal= wTotal;
			}else{
				if(vTotal>wTotal)
					accTotal =vTotal ;
				else
					accTotal= wTotal;
			}

			log = "accTotal=" + accTotal;
			// Rates and fees are written as parsed doubles in plain text, and the total is not
			// passed through any DecimalFormat.
			vpriceField.setText(""+NumberUtils.parseDoubleOrZero(mPrice.getVprice()));
			wpriceField.setText(""+NumberUtils.parseDoubleOrZero(mPrice.getWprice()));
			qtyPriceField.setText(""+NumberUtils.parseDoubleOrZero(mPrice.getQtyprice()));

			sendFeeField.setText(""+NumberUtils.parseDoubleOrZero(mPrice.getAccsend()));
            huikouField.setText(""+NumberUtils.parseDoubleOrZero(mPrice.getAcchuikou()));
            safeFeeField.setText(""+NumberUtils.parseDoubleOrZero(mPrice.getAccsafe()));
			downesiteField.setText(""+NumberUtils.parseDoubleOrZero(mPrice.getAccdownesite()));
			totalField.setText(""+accTotal);
		}
	}



	@Override
	public void bindFields(EditText... fields) {
		// Needs at least eleven fields, in this order: vpriceField, wpriceField, qtyPriceField,
		// totalField, sendFeeField, safeFeeField, huikouField, packageField, acctypeField,
		// productField, downesiteField.
		vpriceField = fields[0];
		wpriceField = fields[1];
		qtyPriceField = fields[2];
		totalField = fields[3];
		sendFeeField = fields[4];
        safeFeeField = fields[5];
        huikouField = fields[6];
		packageField = fields[7];
		acctypeField = fields[8];
		productField = fields[9];
		downesiteField = fields[10];
	}

	@Override
	public int getQueryType() {
		return mode;
	}
}
