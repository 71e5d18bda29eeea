/*
 * Computes freight and two per-piece fees from the price table in the local database
 * AppSettings.imDb and writes them into bound EditTexts. queryPrice caches two PRICE_RANGE lists
 * from the same database. calculate forwards to calculateFreightByRow with highPriceItem -1, the
 * only value for which that method writes anything. queryPrice and calculateFreightByRow return at
 * once when imDb is null. bindFields must run before calculate because the fee fields are written
 * directly.
 */
package com.qualaro.t9.utils.pricing;

import android.content.Context;
import android.database.DatabaseUtils;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.PRICE_RANGE;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.NumberUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 计费率模式
 */

public class PriceRangeCalculator extends FreightPriceCalculator {

	/**
	 * Ranges with rangeType '运费', loaded by queryPrice.
	 */
	protected ArrayList<PRICE_RANGE> qtyRanges;
	/**
	 * Ranges with rangeType '送货费', loaded the same way.
	 */
	protected ArrayList<PRICE_RANGE> weightRanges;
	protected EditText freightField;
	private EditText tertiaryFeeField;
	private EditText secondaryFeeField;

	public PriceRangeCalculator() {
		new DecimalFormat("#.####");
		Arg arg = AppSettings.getInstance().argConfig;
	}

	@Override
	public void setup(Context context, DecimalFormat fmt) {

	}

	@Override
	public void setCallback(PriceCallback cb) {

	}

	@Override
	public void queryPrice(String bsite, String esite, String... arg) {
		if (AppSettings.getInstance().imDb == null) return;
		// A list that loaded empty is queried again on the next call; a non-empty list is never
		// refreshed.
		if (qtyRanges == null || qtyRanges.size() == 0)
			qtyRanges = AppSettings.getInstance().imDb.queryModels("SELECT  * from PRICE_RANGE WHERE rangeType='运费'",PRICE_RANGE.class);
		if (weightRanges == null || weightRanges.size() == 0)
			weightRanges = AppSettings.getInstance().imDb.queryModels("SELECT  * from PRICE_RANGE WHERE rangeType='送货费'",PRICE_RANGE.class);
	}

	@Override
	public boolean calculateFreightWithMinimumCheck(String bsite, String esite, String middleSite,
			String product, String qty, String weight, String volume, String weightVolume, String company, String consignee,
			String acctype, String packages, int highPriceItem, double cashItem) {
		return true;
	}

	/**
	 * 计算简化运费
	 * 
	 */
	@Override
	public void calculate(String bsite, String esite,String middleSite, String product,
			String qty, String weight, String volume, String weightVolume, String company,
			String consignee, String acctype, String packages) {
		// -1 selects the weight-based freight branch, and 0.0 is passed as cashItem.
		calculateFreightByRow(bsite,esite,middleSite,product,qty,weight,volume,weightVolume,company,consignee,acctype,packages,-1,0.0);
	}

	/**
	 * 初始化时，绑定控件，以后计算直接为控件赋值
	 */
	@Override
	public void bindFields(EditText... fields) {
		// Needs at least five fields. The first three become the freight, secondary fee and
		// tertiary fee fields.
		freightField = fields[0];
		secondaryFeeField = fields[1];
		tertiaryFeeField = fields[2];
		EditText deliveryFee = fields[3];
		EditText takeFee = fields[4];
		
	}

	@Override
	public int getQueryType() {
		// Returns 0 regardless of the useprice setting.
		return 0;
	}

	@Override
	protected String toFormula(String dbFormula) {
		// Splits the formula into single characters.
		String[] arrayFormula = dbFormula.split("");
		int start = 0;
		for (int i = 1; i < arrayFormula.length; i++) {
			// Inside the character class, +-/ is a range from '+' to '/', so it also matches ',',
			// '-' and '.'. The equals check keeps '.' from counting as an operator.
			if(arrayFormula[i].matches("[+-/()*]")&&!arrayFormula[i].equals(".")){
				// This is the text between the previous operator and this one. If it is non-blank
				// and has no '.', '.0' is appended to the element before the operator, so an
				// integer operand is written as a decimal.
				String tmp =dbFormula.substring(start, i-1);
				if(tmp.trim().length()>0&&tmp.indexOf(".")<0){
					arrayFormula[i-1]=arrayFormula[i-1]+".0";
				}
				start = i;
			}
		}
		// Arrays.toString adds brackets and comma-space separators. The regex strips them, along
		// with any spaces or commas that were in the formula itself.
		dbFormula = Arrays.toString(arrayFormula).replaceAll("[\\[\\], ]", "");
		return dbFormula;
	}

	@Override
	public boolean calculateDeliveryFee(String bsite, String esite, String middleSite,
			String product, String qty, String weight, String volume, String weightVolume, String company, String consignee,
			String acctype, float dfeeTemp) {
		return true;
	}
	
	@Override
	public boolean calculateFreightByRow(String bsite, String esite, String middlesite,
			String product, String qty, String weight, String volume, String weightVolume, String company, String consignee,
			String acctype, String packages, int highPriceItem, double cashItem) {
		if (AppSettings.getInstance().imDb == null) return true;
		// sqlLiteral quotes each value, and a row must match bsite, esite and middlesite exactly.
		String sql =String.format( "SELECT bsite,esite,middlesite,transneed,qtyprice1,qtyprice2,qtyprice3,lowprice FROM  price WHERE (bsite=%s and esite=%s and middlesite =%s) ",sqlLiteral(bsite),sqlLiteral(esite),sqlLiteral(middlesite));
		JSONArray freightPrice = AppSettings.getInstance().imDb.queryToJson(sql);
		String freightPriceStr = freightPrice.toJSONString();
		if(freightPrice.size()>0){
			// Only the first matching row is used.
			JSONObject freightPriceRow = freightPrice.getJSONObject(0);
			double qtyprice1 =NumberUtils.parseDoubleOrZero( freightPriceRow.getString("qtyprice1"));
			double qtyprice2 =NumberUtils.parseDoubleOrZero( freightPriceRow.getString("qtyprice2"));
			double qtyprice3 =NumberUtils.parseDoubleOrZero( freightPriceRow.getString("qtyprice3"));
			if(highPriceItem == -1){
				// Weight times qtyprice1, multiplied as BigDecimals built from the decimal
				// strings. Example: weight 12.5 with qtyprice1 1.2 gives 15.0, and a lowprice of
				// 20 then raises it to 20.0.
				double freightVal = NumberUtils.parseDoubleOrZero(""+new BigDecimal(""+NumberUtils.parseDoubleOrZero(weight)).multiply(new BigDecimal(""+qtyprice1)));
				double low = NumberUtils.parseDoubleOrZero(freightPriceRow.getString("lowprice"));
				if(low>freightVal){
					freightVal = NumberUtils.parseDoubleOrZero(freightPriceRow.getString("lowprice"));
				}
				String log ="计算运费:"+freightVal;
				freightField.setText(""+freightVal);
				// The per-piece fees are written only when both the rate and the piece count are
				// positive; otherwise the field keeps its earlier text. qtyprice2 goes to the
				// tertiary field and qtyprice3 to the secondary field.
				if(qtyprice2>0&&NumberUtils.parseIntOrZero(qty)>0){
					double pg2 = qtyprice2*NumberUtils.parseIntOrZero(qty);
					tertiaryFeeField.setText(""+pg2);
				}
				if(qtyprice3>0&&NumberUtils.parseIntOrZero(qty)>0){
					double pg3 = qtyprice3*NumberUtils.parseIntOrZero(qty);
					secondaryFeeField.setText(""+pg3);
				}

			}

		}
		// Returns true on every path, including when no price row matched.
		return true;
	}

	private static String sqlLiteral(String value) {
		// sqlEscapeString wraps the value in single quotes and doubles any quote inside it.
		// String.valueOf turns null into the text null, which is then quoted like any other value.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
}
