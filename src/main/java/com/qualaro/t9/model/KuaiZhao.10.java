package com.qualaro.t9.model;

import android.text.TextUtils;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ServiceRequest2;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Every field is kept as a String, weights, prices and amounts included. Numeric ones default to
 * "0" and descriptive ones to "". Only removePoint, setAccdaishou and set62047 convert or
 * normalize anything.
 */
public class KuaiZhao extends BaseModel {
	/**
	 * Numeric-valued fields start at "0" so a model never populated from a response still holds a
	 * number-shaped string for each amount.
	 */
	private String volumn_c="0";
	private String webaddress = "";
	private String webtel = "";
	private String webmb = "";
	private String webtitle = "";
	private String webid = "";
	private String zzyddate = "";
	private String ydman = "";
	private String zzdhaddr = "";
	private String accerrorsite = "";
	private String acchksign = "";
	private String acchkoutfact = "";
	private String accerror = "";
	private String accezx = "";
	private String accecc = "";
	private String accadd = "";
	private String accchangereason = "";
	private String acchuikoustate = "";
	private String accdianfuzzstate = "";
	private String xmtype = ""; //项目类型
	private String weight = "0";
	private String wprice = "0";
	private String vprice = "0";
	private String weight_c = "0";
	private String acchuikou_xf = "";
	private String acchuikou_qf = "";
	private String acchuikou_yf = "";
	private String acchuikou_wf = "";
	private String weightstr = "";
	private String volumnstr = "";
	private String accdeclarestr = "";
	private String wpricestr = "";
	private String vpricestr = "";
	private String volumninfostr = "";
	private String weightinfostr = "";
	 private String accarrived ="0";
	 private String accback ="0";
	private String acchuokuankou ="0";
	private String acchuikou = "0";
	private String accfactduantu = "0";
	private String acccc = "0";
	private String accbaoguan = "0";
	private String accfetch = "0";
	private String accdaidian ="0";
	private String accjincang ="0";
	private String accdeclare ="0";
	private String acc ="0";
	private String acchkchangenumber ="0";
	private String accdaishou = "0";
	private String xfqiantiao = "";
	private String yewuyuan = "";
	private String accDzTotal ="0";

	private String weight0 = "";
	private String weight1 = "";
	private String weight2 = "";
	private String weight3 = "";
	private String weight4 = "";
	private String weight5 = "";
	private String weight6 = "";
	private String weight7 = "";
	private String weight8 = "";
	private String weight9 = "";
	private String weight10 = "";
	private String weight11 = "";
	private String weight12 = "";
	private String weight13 = "";
	private String weight14 = "";
	private String weight15 = "";
	private String weight16 = "";
	private String weight17 = "";
	private String weight18 = "";
	private String weight19 = "";
	private String weight20 = "";

	/**
	 * The numbered series for weight, accdeclare, wprice and vprice run 0 to 20, but volumn covers
	 * only 2 to 9 and 15 to 20. There is no getter for volumn0, 1 or 10 to 14, so index-based
	 * access by number has to skip those.
	 */
	private String volumn2 = "";
	private String volumn3 = "";
	private String volumn4 = "";
	private String volumn5 = "";
	private String volumn6 = "";
	private String volumn7 = "";
	private String volumn8 = "";
	private String volumn9 = "";
	private String volumn15 = "";
	private String volumn16 = "";
	private String volumn17 = "";
	private String volumn18 = "";
	private String volumn19 = "";
	private String volumn20 = "";

	private String accdeclare0 = "";
	private String accdeclare1 = "";
	private String accdeclare2 = "";
	private String accdeclare3 = "";
	private String accdeclare4 = "";
	private String accdeclare5 = "";
	private String accdeclare6 = "";
	private String accdeclare7 = "";
	private String accdeclare8 = "";
	private String accdeclare9 = "";
	private String accdeclare10 = "";
	private String accdeclare11 = "";
	private String accdeclare12 = "";
	private String accdeclare13 = "";
	private String accdeclare14 = "";
	private String accdeclare15 = "";
	private String accdeclare16 = "";
	private String accdeclare17 = "";
	private String accdeclare18 = "";
	private String accdeclare19 = "";
	private String accdeclare20 = "";

	private String wprice0 = "";
	private String wprice1 = "";
	private String wprice2 = "";
	private String wprice3 = "";
	private String wprice4 = "";
	private String wprice5 = "";
	private String wprice6 = "";
	private String wprice7 = "";
	private String wprice8 = "";
	private String wprice9 = "";
	private String wprice10 = "";
	private String wprice11 = "";
	private String wprice12 = "";
	private String wprice13 = "";
	private String wprice14 = "";
	private String wprice15 = "";
	private String wprice16 = "";
	private String wprice17 = "";
	private String wprice18 = "";
	private String wprice19 = "";
	private String wprice20 = "";

	private String vprice0 = "";
	private String vprice1 = "";
	private String vprice2 = "";
	private String vprice3 = "";
	private String vprice4 = "";
	private String vprice5 = "";
	private String vprice6 = "";
	private String vprice7 = "";
	private String vprice8 = "";
	private String vprice9 = "";
	private String vprice10 = "";
	private String vprice11 = "";
	private String vprice12 = "";
	private String vprice13 = "";
	private String vprice14 = "";
	private String vprice15 = "";
	private String vprice16 = "";
	private String vprice17 = "";
	private String vprice18 = "";
	private String vprice19 = "";
	private String vprice20 = "";

	private String accaz = "";
	private String volumninfo = "";
	private String weightinfo = "";

	private String accdaishou_show = "";
	private String wepay_url = "";
	private String wepay_orderno = "";
	private String wepay_sxf = "";
	private String accluodi = "";
	private String acccreateby = "";
	private String zxgroup = "";
	private String accchauffer_c = "";
	private String acccreateby_c = "";

    /**
     * Getters return the stored string as is. Nothing is normalized on read, so a value stored
     * through a plain setter can still be null or empty here.
     */
    public String getVolumn15() {
        return volumn15;
    }

    public String getVolumn16() {
        return volumn16;
    }

    public String getVolumn17() {
        return volumn17;
    }

    public String getVolumn18() {
        return volumn18;
    }

    public String getVolumn19() {
        return volumn19;
    }

    public String getVolumn2() {
        return volumn2;
    }

    public String getVolumn20() {
        return volumn20;
    }

    public String getVolumn3() {
        return volumn3;
    }

    public String getVolumn4() {
        return volumn4;
    }

    public String getVolumn5() {
        return volumn5;
    }

    public String getVolumn6() {
        return volumn6;
    }

    public String getVolumn7() {
        return volumn7;
    }

    public String getVolumn8() {
        return volumn8;
    }

    public String getVolumn9() {
        return volumn9;
    }

    public String getVolumn_c() {
        return volumn_c;
    }

    public String getVolumninfo() {
        return volumninfo;
    }

    public String getVolumninfostr() {
        return volumninfostr;
    }

    public String getVolumnstr() {
        return volumnstr;
    }

    public String getVprice() {
        return vprice;
    }

    public String getVprice0() {
        return vprice0;
    }

    public String getVprice1() {
        return vprice1;
    }

    public String getVprice10() {
        return vprice10;
    }

    public String getVprice11() {
        return vprice11;
    }

    public String getVprice12() {
        return vprice12;
    }

    public String getVprice13() {
        return vprice13;
    }

    public String getVprice14() {
        return vprice14;
    }

    public String getVprice15() {
        return vprice15;
    }

    public String getVprice16() {
        return vprice16;
    }

    public String getVprice17() {
        return vprice17;
    }

    public String getVprice18() {
        return vprice18;
    }

    public String getVprice19() {
        return vprice19;
    }

    public String getVprice2() {
        return vprice2;
    }

    public String getVprice20() {
        return vprice20;
    }

    public String getVprice3() {
        return vprice3;
    }

    public String getVprice4() {
        return vprice4;
    }

    public String getVprice5() {
        return vprice5;
    }

    public String getVprice6() {
        return vprice6;
    }

    public String getVprice7() {
        return vprice7;
    }

    public String getVprice8() {
        return vprice8;
    }

    public String getVprice9() {
        return vprice9;
    }

    public String getVpricestr() {
        return vpricestr;
    }

    public String getWebaddress() {
        return webaddress;
    }

    public String getWebid() {
        return webid;
    }

    public String getWebmb() {
        return webmb;
    }

    public String getWebtel() {
        return webtel;
    }

    public String getWebtitle() {
        return webtitle;
    }

    public String getWeight() {
        return weight;
    }

    public String getWeight0() {
        return weight0;
    }

    public String getWeight1() {
        return weight1;
    }

    public String getWeight10() {
        return weight10;
    }

    public String getWeight11() {
        return weight11;
    }

    public String getWeight12() {
        return weight12;
    }

    public String getWeight13() {
        return weight13;
    }

    public String getWeight14() {
        return weight14;
    }

    public String getWeight15() {
        return weight15;
    }

    public String getWeight16() {
        return weight16;
    }

    public String getWeight17() {
        return weight17;
    }

    public String getWeight18() {
        return weight18;
    }

    public String getWeight19() {
        return weight19;
    }

    public String getWeight2() {
        return weight2;
    }

    public String getWeight20() {
        return weight20;
    }

    public String getWeight3() {
        return weight3;
    }

    public String getWeight4() {
        return weight4;
    }

    public String getWeight5() {
        return weight5;
    }

    public String getWeight6() {
        return weight6;
    }

    public String getWeight7() {
        return weight7;
    }

    public String getWeight8() {
        return weight8;
    }

    public String getWeight9() {
        return weight9;
    }

    public String getWeight_c() {
        return weight_c;
    }

    public String getWeightinfo() {
        return weightinfo;
    }

    public String getWeightinfostr() {
        return weightinfostr;
    }

    public String getWeightstr() {
        return weightstr;
    }

    public String getWepay_orderno() {
        return wepay_orderno;
    }

    public String getWepay_sxf() {
        return wepay_sxf;
    }

    public String getWepay_url() {
        return wepay_url;
    }

    public String getWprice() {
        return wprice;
    }

    public String getWprice0() {
        return wprice0;
    }

    public String getWprice1() {
        return wprice1;
    }

    public String getWprice10() {
        return wprice10;
    }

    public String getWprice11() {
        return wprice11;
    }

    public String getWprice12() {
        return wprice12;
    }

    public String getWprice13() {
        return wprice13;
    }

    public String getWprice14() {
        return wprice14;
    }

    public String getWprice15() {
        return wprice15;
    }

    public String getWprice16() {
        return wprice16;
    }

    public String getWprice17() {
        return wprice17;
    }

    public String getWprice18() {
        return wprice18;
    }

    public String getWprice19() {
        return wprice19;
    }

    public String getWprice2() {
        return wprice2;
    }

    public String getWprice20() {
        return wprice20;
    }

    public String getWprice3() {
        return wprice3;
    }

    public String getWprice4() {
        return wprice4;
    }

    public String getWprice5() {
        return wprice5;
    }

    public String getWprice6() {
        return wprice6;
    }

    public String getWprice7() {
        return wprice7;
    }

    public String getWprice8() {
        return wprice8;
    }

    public String getWprice9() {
        return wprice9;
    }

    public String getWpricestr() {
        return wpricestr;
    }

    public String getXfqiantiao() {
        return xfqiantiao;
    }

    public String getXmtype() {
        return xmtype;
    }

    public String getYdman() {
        return ydman;
    }

    public String getYewuyuan() {
        return yewuyuan;
    }

    public String getZxgroup() {
        return zxgroup;
    }

    public String getZzdhaddr() {
        return zzdhaddr;
    }

    public String getZzyddate() {
        return zzyddate;
    }

    /**
     * Reformats a numeric string with the default-locale NumberFormat, which groups digits and
     * keeps at most three fraction digits. Under an English locale "1200.00" becomes "1,200" and
     * "3.14159" becomes "3.142". The grouping and decimal separators follow the device locale, so
     * the result is not guaranteed to parse back with Double.parseDouble.
     */
    public String removePoint(String data) {
		try {
			// Empty input is treated as zero and comes back as "0", not as an empty string.
			if (data.equals("")) {
				data = "0";
			}
			// 返回本地数字格式
			NumberFormat nf = NumberFormat.getInstance();
			// 将 value 转换为经过格式设置的字符串值。
			data = nf.format(Double.parseDouble(data));
		} catch (Exception e) {
		}

		// Any failure returns the input untouched. A non-numeric string comes back as it was, and
		// null comes back as null, since data.equals throws before anything is assigned.
		return data;
	}

	// New bills after 7:00 take the current time; earlier ones are shifted by the configured unit delay.
	public void set62047(ServiceRequest2 request) {
		try {
			// Only an ismodify value of "0" computes a new date; any other value resends the
			// stored bill date. A null ismodify throws NullPointerException, which is not caught
			// here.
			if (this.getIsmodify().equals("0")) {

				// Both formats use the default locale and time zone, so the 7:00 cut-off is local
				// device time.
				SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				DateFormat df = new SimpleDateFormat("HH:mm:ss");
				// The full timestamp is taken before the comparison and sent unchanged on the
				// after-7:00 branch.
				String nowdate2 = sdf0.format(new Date());// 当前得时间“YYYY-MM-DD
															// HH:mm:ss”
				Date now = df.parse(df.format(new Date()));
				// The pattern's HH still accepts the one-digit hour here, because numeric fields
				// parse as many digits as are present.
				Date d2 = df.parse("7:00:00");
				// This is strictly greater. A bill at exactly 07:00:00, or at any time from
				// midnight up to it, takes the shifted branch.
				if (now.getTime() > d2.getTime()) {
					request.putParam("billdate_3", nowdate2);
				} else {

					Calendar cal = Calendar.getInstance();
					int hour = cal.get(Calendar.HOUR_OF_DAY);

					// The return value is unused. The call stays ahead of the static argConfig
					// read so that anything getInstance() sets up happens before the read.
					AppSettings.getInstance();

					// Calendar is lenient by default, so an hour past 23 rolls into the next day.
					// At 05:30 with a unit delay of 20 the hour becomes 25, giving 01:30 on the
					// following day. Minutes and seconds keep their current values. A non-numeric
					// delay throws NumberFormatException, which the ParseException handler below
					// does not catch. It reaches the caller and billdate_3 is left unset.
					cal.set(Calendar.HOUR_OF_DAY, hour+Integer.parseInt(AppSettings.argConfig.getUnitdelay()));

					request.putParam("billdate_3", sdf0.format(cal.getTime()));

				}
			} else {
				request.putParam("billdate_3", this.getBilldate());
			}
		} catch (ParseException e) {
			// A parse failure falls back to the stored bill date, the same value the modify branch
			// sends, so billdate_3 is still set on this path.
			request.putParam("billdate_3", this.getBilldate());

		}
	}

	public void setAcc(String acc) {
		this.acc = acc;
	}

	public void setAccDzTotal(String accDzTotal) {
        this.accDzTotal = accDzTotal;
    }

    public void setAccadd(String accadd) {
		this.accadd = accadd;
	}

	public void setAccarrived(String accarrived) {
		this.accarrived = accarrived;
	}

	public void setAccaz(String accaz) {
		this.accaz = accaz;
	}

	public void setAccback(String accback) {
		this.accback = accback;
	}

	public void setAccbaoguan(String accbaoguan) {
		this.accbaoguan = accbaoguan;
	}

	public void setAcccc(String acccc) {
		this.acccc = acccc;
	}

	public void setAccchangereason(String accchangereason) {
		this.accchangereason = accchangereason;
	}

	public void setAccchauffer_c(String accchauffer_c) {
        this.accchauffer_c = accchauffer_c;
    }

    public void setAcccreateby(String acccreateby) {
        this.acccreateby = acccreateby;
    }

    public void setAcccreateby_c(String acccreateby_c) {
        this.acccreateby_c = acccreateby_c;
    }

    public void setAccdaidian(String accdaidian) {
		this.accdaidian = accdaidian;
	}

	/**
	 * Makes sure the stored amount is never null or empty. Null, "" and the literal text "null"
	 * are all stored as "0"; anything else is kept exactly as given, without numeric checking.
	 */
	public void setAccdaishou(String accdaishou) {
		// This check must stay first. It also catches null, which would otherwise make the equals
		// call below throw.
		if (TextUtils.isEmpty(accdaishou)) {
			accdaishou= "0";
		}
		this.accdaishou = accdaishou.equals("null") ? "0" : accdaishou;
	}

	public void setAccdaishou_show(String accdaishou_show) {
		this.accdaishou_show = accdaishou_show;
	}

	public void setAccdeclare(String accdeclare) {
		this.accdeclare = accdeclare;
	}

	public void setAccdeclare0(String accdeclare0) {
		this.accdeclare0 = accdeclare0;
	}

	public void setAccdeclare1(String accdeclare1) {
		this.accdeclare1 = accdeclare1;
	}

	public void setAccdeclare10(String accdeclare10) {
		this.accdeclare10 = accdeclare10;
	}

	public void setAccdeclare11(String accdeclare11) {
		this.accdeclare11 = accdeclare11;
	}

	public void setAccdeclare12(String accdeclare12) {
		this.accdeclare12 = accdeclare12;
	}

	public void setAccdeclare13(String accdeclare13) {
		this.accdeclare13 = accdeclare13;
	}

	public void setAccdeclare14(String accdeclare14) {
		this.accdeclare14 = accdeclare14;
	}

	public void setAccdeclare15(String accdeclare15) {
		this.accdeclare15 = accdeclare15;
	}

	public void setAccdeclare16(String accdeclare16) {
		this.accdeclare16 = accdeclare16;
	}

	public void setAccdeclare17(String accdeclare17) {
		this.accdeclare17 = accdeclare17;
	}

	public void setAccdeclare18(String accdeclare18) {
		this.accdeclare18 = accdeclare18;
	}

	public void setAccdeclare19(String accdeclare19) {
		this.accdeclare19 = accdeclare19;
	}

	public void setAccdeclare2(String accdeclare2) {
		this.accdeclare2 = accdeclare2;
	}

	public void setAccdeclare20(String accdeclare20) {
		this.accdeclare20 = accdeclare20;
	}

	public void setAccdeclare3(String accdeclare3) {
		this.accdeclare3 = accdeclare3;
	}

	public void setAccdeclare4(String accdeclare4) {
		this.accdeclare4 = accdeclare4;
	}

	public void setAccdeclare5(String accdeclare5) {
		this.accdeclare5 = accdeclare5;
	}

	public void setAccdeclare6(String accdeclare6) {
		this.accdeclare6 = accdeclare6;
	}

	public void setAccdeclare7(String accdeclare7) {
		this.accdeclare7 = accdeclare7;
	}

	public void setAccdeclare8(String accdeclare8) {
		this.accdeclare8 = accdeclare8;
	}

	public void setAccdeclare9(String accdeclare9) {
		this.accdeclare9 = accdeclare9;
	}

	public void setAccdeclarestr(String accdeclarestr) {
		this.accdeclarestr = accdeclarestr;
	}

	public void setAccdianfuzzstate(String accdianfuzzstate) {
		this.accdianfuzzstate = accdianfuzzstate;
	}

	public void setAccecc(String accecc) {
		this.accecc = accecc;
	}

	public void setAccerror(String accerror) {
		this.accerror = accerror;
	}

	public void setAccerrorsite(String accerrorsite) {
		this.accerrorsite = accerrorsite;
	}

	public void setAccezx(String accezx) {
		this.accezx = accezx;
	}

	public void setAccfactduantu(String accfactduantu) {
		this.accfactduantu = accfactduantu;
	}

	public void setAccfetch(String accfetch) {
		this.accfetch = accfetch;
	}

	public void setAcchkchangenumber(String acchkchangenumber) {
		this.acchkchangenumber = acchkchangenumber;
	}

	public void setAcchkoutfact(String acchkoutfact) {
		this.acchkoutfact = acchkoutfact;
	}

	public void setAcchksign(String acchksign) {
		this.acchksign = acchksign;
	}

	public void setAcchuikou(String acchuikou) {
		this.acchuikou = acchuikou;
	}

	public void setAcchuikou_qf(String acchuikou_qf) {
		this.acchuikou_qf = acchuikou_qf;
	}

	public void setAcchuikou_wf(String acchuikou_wf) {
		this.acchuikou_wf = acchuikou_wf;
	}

	public void setAcchuikou_xf(String acchuikou_xf) {
		this.acchuikou_xf = acchuikou_xf;
	}

	public void setAcchuikou_yf(String acchuikou_yf) {
		this.acchuikou_yf = acchuikou_yf;
	}

	public void setAcchuikoustate(String acchuikoustate) {
		this.acchuikoustate = acchuikoustate;
	}

	public void setAcchuokuankou(String acchuokuankou) {
		this.acchuokuankou = acchuokuankou;
	}

	public void setAccjincang(String accjincang) {
		this.accjincang = accjincang;
	}

	public void setAccluodi(String accluodi) {
		this.accluodi = accluodi;
	}

	/**
	 * accmonth through accsaferate are not declared in this class. These setters write fields
	 * inherited from BaseModel, so renaming them there breaks these methods.
	 */
	public void setAccmonth(String accmonth) {
		this.accmonth = accmonth;
	}

	public void setAccmujia(String accmujia) {
		this.accmujia = accmujia;
	}

	public void setAccnow(String accnow) {
		this.accnow = accnow;
	}

	public void setAccoper_pt(String accoper_pt) {
		this.accoper_pt = accoper_pt;
	}

	public void setAccoperoutbackstate(String accoperoutbackstate) {
		this.accoperoutbackstate = accoperoutbackstate;
	}

	public void setAccoperoutstate(String accoperoutstate) {
		this.accoperoutstate = accoperoutstate;
	}

	public void setAccoutbz(String accoutbz) {
		this.accoutbz = accoutbz;
	}

	public void setAccpackage(String accpackage) {
		this.accpackage = accpackage;
	}

	public void setAccps(String accps) {
		this.accps = accps;
	}

	public void setAccqita(String accqita) {
		this.accqita = accqita;
	}

	public void setAccreduce(String accreduce) {
		this.accreduce = accreduce;
	}

	public void setAccredurereson(String accredurereson) {
		this.accredurereson = accredurereson;
	}

	public void setAccsafe(String accsafe) {
		this.accsafe = accsafe;
	}

	public void setAccsafe0(String accsafe0) {
		this.accsafe0 = accsafe0;
	}

	public void setAccsafe1(String accsafe1) {
		this.accsafe1 = accsafe1;
	}

	public void setAccsafe10(String accsafe10) {
		this.accsafe10 = accsafe10;
	}

	public void setAccsafe11(String accsafe11) {
		this.accsafe11 = accsafe11;
	}

	public void setAccsafe12(String accsafe12) {
		this.accsafe12 = accsafe12;
	}

	public void setAccsafe13(String accsafe13) {
		this.accsafe13 = accsafe13;
	}

	public void setAccsafe14(String accsafe14) {
		this.accsafe14 = accsafe14;
	}

	public void setAccsafe15(String accsafe15) {
		this.accsafe15 = accsafe15;
	}

	public void setAccsafe16(String accsafe16) {
		this.accsafe16 = accsafe16;
	}

	public void setAccsafe17(String accsafe17) {
		this.accsafe17 = accsafe17;
	}

	public void setAccsafe18(String accsafe18) {
		this.accsafe18 = accsafe18;
	}

	public void setAccsafe19(String accsafe19) {
		this.accsafe19 = accsafe19;
	}

	public void setAccsafe2(String accsafe2) {
		this.accsafe2 = accsafe2;
	}

	public void setAccsafe20(String accsafe20) {
		this.accsafe20 = accsafe20;
	}

	public void setAccsafe3(String accsafe3) {
		this.accsafe3 = accsafe3;
	}

	public void setAccsafe4(String accsafe4) {
		this.accsafe4 = accsafe4;
	}

	public void setAccsafe5(String accsafe5) {
		this.accsafe5 = accsafe5;
	}

	public void setAccsafe6(String accsafe6) {
		this.accsafe6 = accsafe6;
	}

	public void setAccsafe7(String accsafe7) {
		this.accsafe7 = accsafe7;
	}

	public void setAccsafe8(String accsafe8) {
		this.accsafe8 = accsafe8;
	}

	public void setAccsafe9(String accsafe9) {
		this.accsafe9 = accsafe9;
	}

	public void setAccsafeout(String accsafeout) {
		this.accsafeout = accsafeout;
	}

	public void setAccsaferate(String accsaferate) {
		this.accsaferate = accsaferate;
	}

}
