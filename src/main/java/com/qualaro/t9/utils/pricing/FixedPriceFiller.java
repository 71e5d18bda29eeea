/*
 * Fetches the line price for a shipper or consignee and copies the first returned row's volume,
 * weight and quantity prices into three bound EditTexts. setup reads the useprice mode and stores
 * the context that the error toasts use. queryPrice sends a request for mode 1 or 2, and its
 * response handler fills the fields and the public linePrice. Each field is null-checked, so a
 * response that arrives before bindFields writes nothing to the screen. lastShipper and
 * lastConsignee keep a repeated query from being sent.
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
import com.qualaro.t9.utils.ServiceRequest2;

import java.text.DecimalFormat;
import java.util.List;

public class FixedPriceFiller implements BillHelper{
	private int mode=0;
	/**
	 * Key of the last mode-1 query: shipper and product joined by a tab.
	 */
	private String lastShipper = "";

	private EditText vpriceField;
	private EditText wpriceField;
	private EditText qtyPriceField;
	/**
	 * Key of the last mode-2 query: consignee, product and acctype joined by tabs.
	 */
	private String lastConsignee="";
	/**
	 * First row of the last successful response, or null when that response was empty. A failed
	 * request leaves it unchanged.
	 */
	public LinePrice linePrice;
	private Context context ;
	@Override
	public void setup(Context context, DecimalFormat format) {
		// An empty setting gives mode 0; non-numeric text makes Integer.parseInt throw
		// NumberFormatException.
		mode = TextUtils.isEmpty(AppSettings.getInstance().argConfig.getUseprice()) ? 0 : Integer.parseInt(AppSettings.getInstance().argConfig.getUseprice());// 0：不使用线路价；1：使用线路价；
		this.context = context;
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
		if (mode == 1) {
			// Mode 1 needs arg[0] as the shipper and arg[1] as the product. A repeat of the last
			// shipper and product sends no request. lastShipper is set before the response arrives
			// and cleared when the request fails, so a failed request is sent again.
			if (lastShipper.equals(arg[0] + "\t" + arg[1])){
				return;
			}
			request = new ServiceRequest2("QSP_GET_SHIPPER_PRICE_Ex_APP_V3");
			request.putParam("shippername", arg[0]);
			request.putParam("product", arg[1]);
			request.putParam("bsite", bsite);
			lastShipper = arg[0] + "\t" + arg[1];
		}
		if (mode == 2) {
			// Mode 2 uses arg[0] as the consignee, arg[1] as the product and arg[2] as the
			// acctype, and sends bsite as the esite parameter. The same three values as last time
			// send nothing.
			if (lastConsignee.equals(arg[0] + "\t" + arg[1] + "\t" + arg[2])){
				return;
			}
			request = new ServiceRequest2("QSP_GET_CONSIGNEE_PRICE_APP_V3");
			request.putParam("consignee", arg[0]);
			request.putParam("product", arg[1]);
			request.putParam("acctype", arg[2]);
			request.putParam("esite", bsite);
			request.putParam("unittype", "正常");
			lastConsignee = arg[0] + "\t" + arg[1] + "\t" + arg[2];
		}
		new HttpPostTask(request) {
			@Override
			public void onResponse(String response, boolean isSuccess) {
				if (isSuccess) {
					List<LinePrice> prices;
					try {
						prices = JSON.parseArray(response, LinePrice.class);
						// An empty or null result clears linePrice and the fields' current text.
						if (prices == null || prices.size() == 0) {
							linePrice = null;
							if (vpriceField != null) {
								vpriceField.setText("");
							}
							if (wpriceField != null) {
								wpriceField.setText("");
							}
							if (qtyPriceField != null) {
								qtyPriceField.setText("");
							}
						} else {
							// Only the first row is used, and the fields get its price strings as
							// they are, without formatting.
							linePrice = prices.get(0);
							if (linePrice != null) {
								if (vpriceField != null) {
									vpriceField.setText(linePrice.getVprice());
								}
								if (wpriceField != null) {
									wpriceField.setText(linePrice.getWprice());
								}
								if (qtyPriceField != null) {
									qtyPriceField.setText(linePrice.getQtyprice());
								}
							}else{
								if (vpriceField != null) {
									vpriceField.setText("");
								}
								if (wpriceField != null) {
									wpriceField.setText("");
								}
								if (qtyPriceField != null) {
									qtyPriceField.setText("");
								}
							}
						}
					} catch (Exception e) {
						// Both keys are cleared whichever mode sent the request, so the next call
						// queries again.
						lastShipper = "";
						lastConsignee = "";
						Toast.makeText(
								context,
								String.format("企业ID：%s\r\n价格体系异常：%s",
										AppSettings.getInstance().companyId,
										response), Toast.LENGTH_SHORT).show();
					}
				} else {
					lastShipper = "";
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
	public void bindFields(EditText... fields) {
		// Needs at least three fields, in this order: volume price, weight price, quantity price.
		vpriceField = fields[0];
		wpriceField = fields[1];
		qtyPriceField = fields[2];
	}

	@Override
	public void calculate(String bsite, String esite, String middleSite, String product, String qty, String weight, String volume,
							String weightVolume, String company, String consignee, String acctype, String packages) {

	}

	@Override
	public int getQueryType() {
		return mode;
	}
}
