package com.qualaro.t9.model;

import com.qualaro.t9.utils.AppLog;

/**
 * Record of fee, receipt and delivery fields kept as strings, with most amount fields defaulting
 * to "0". The item text and item totals come from the product, quantity, weight and volume fields
 * of BaseModel, together with their "@"-separated lists.
 */
public class KuaiZhao extends BaseModel {
	/**
	 * This is the only amount held as a double. All other fee fields are strings and are parsed
	 * where they are used.
	 */
	private double amount;// 金额

	public String getAcchkchangenumber() {
		return acchkchangenumber;
	}

	public double getAmount() {
		return amount;
	}

	public String getAcccreateby_c() {
		return acccreateby_c;
	}

	private String address = "";

	public String getBackqty() {
		return backqty;
	}

	public String getBackremark() {
		return backremark;
	}

	public String getAcctrans_fh() {
		return acctrans_fh;
	}

	/**
	 * These amount fields start at "0" and not "", so a record that is never filled in still reads
	 * as a zero amount.
	 */
	private String accsite = "0";// 网点费
	private String acctype = "";// 方式
	private String acctrans = "0";// 运费
	private String accdaishou = "0";// 代收货款
	private String acchuikou_xf = "";
	private String acchuikou_qf = "";
	private String acczz_xf = "";
	private String acczz_qf = "";
	private String acchuikou_yf = "";
	private String acchuikou_wf = "";
	private String acczz_wf = "";
	private String acczz_yf = "";
	/**
	 * Each of these holds one value per extra item, joined with "@". adapterKztoUI subtracts every
	 * entry from the matching total, so the entries must parse as numbers, and an empty entry
	 * counts as zero.
	 */
	private String accdeclarestr = "";
	private String accsafestr = "";
	private String acctransstr = "";

	public String getAcctransstr() {
		return acctransstr;
	}

	private String addr = "";

	private String accnow = "0";
	private String accarrived = "0";
	private String accback = "0";
	private String accmonth = "0";
	private String acchuokuankou = "0";
	private String accqita = "0";
	private String accsaferate = "0";// 保险费率
	private String acchuikou = "0";
	private String accfactduantu = "0";
	private String accmujia = "0";
	private String acccc = "0";
	private String accbaoguan = "0";
	private String accfetch = "0";
	private String acczx = "0";
	private String acczz = "0";
	private String accdaidian = "0";
	private String acctax = "0";
	private String accsrjincang = "0";
	private String accjincang = "0";
	private String accdeclare = "0";
	private String accsafe = "0";
	private String accsend = "0";
	private String accpackage = "0";
	private String acc = "0";
	private String acchkchangenumber = "0";
	private String arriveddate = "";
	private String acczzout = "";
	private String accsendout = "";
	private String acctotal = "";
	private String acctransTotal = "0";
	private String accsend_c = "0";
	private String accerrorsite = "";
	private String appcontent = "";
	private String appdate = "";
	private String acchksign = "";
	private String acchkoutfact = "";
	private String backdate = "";
	private String backdatebsite = "";
	private String arrivedconditon = "";
	private String backcustomer = "";
	private String backesitesignman = "";
	private String backbsiteacceptman = "";
	private String accoperoutstate = "";
	private String accoperoutbackstate = "";
	private String backdatebsite3 = "";
	private String accerror = "";
	private String accezx = "";
	private String accecc = "";
	private String accadd = "";
	private String accreduce = "";
	private String accchangereason = "";
	private String accredurereson = "";
	private String acchuikoustate = "";
	private String accdianfuzzstate = "";
	private String Area = "";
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
	private String accsafe0 = "";
	private String accsafe1 = "";
	private String accsafe2 = "";
	private String accsafe3 = "";
	private String accsafe4 = "";
	private String accsafe5 = "";
	private String accsafe6 = "";
	private String accsafe7 = "";
	private String accsafe8 = "";
	private String accsafe9 = "";
	private String accsafe10 = "";
	private String accsafe11 = "";
	private String accsafe12 = "";
	private String accsafe13 = "";
	private String accsafe14 = "";
	private String accsafe15 = "";
	private String accsafe16 = "";
	private String accsafe17 = "";
	private String accsafe18 = "";
	private String accsafe19 = "";
	private String accsafe20 = "";
	private String acctrans0 = "";
	private String acctrans1 = "";
	private String acctrans2 = "";
	private String acctrans3 = "";
	private String acctrans4 = "";
	private String acctrans5 = "";
	private String acctrans6 = "";
	private String acctrans7 = "";
	private String acctrans8 = "";
	private String acctrans9 = "";
	private String acctrans10 = "";
	private String acctrans11 = "";
	private String acctrans12 = "";
	private String acctrans13 = "";
	private String acctrans14 = "";
	private String acctrans15 = "";
	private String acctrans16 = "";
	private String acctrans17 = "";
	private String acctrans18 = "";
	private String acctrans19 = "";
	private String acctrans20 = "";
	private String accps = "";
	private String accsl = "";
	private String accaz = "";
	private String accoutbz = "0";
	private String acctrans_show = "";
	private String accsend_show = "";// 运输费确认\接单运费显示的送货费
	private String accdaishou_show = "";// 运输费确认\接单运费显示的代收货款
	private String acczz_show = "";
	private String acctransbili = "";
	private String acctransdiscount = "";
	private String accsanbao = "0";
	private String accluodi = "";
	private String accsafeout = "";
	private String acccreateby = "";
	private String accoper_pt = "";
	private String accchauffer_c = "";
	private String acctrans_fh = "";
	private String acccreateby_c = "";
	private String accDzTotal = "0";
	private String acczhidan = "0";

	/**
	 * Builds the cargo text as "product,qty件,weightkg,volumnm³" for the main item. When
	 * isdupproduct is "1", the same group is appended for each "@"-separated extra item, with
	 * every value and group separated by commas. getIsdupproduct must not be null, because equals
	 * is called on it directly.
	 */
	public String getDPMstr() {
		String s = "";
		// Only the exact string "1" selects the multi-item form. Any other value, including "",
		// gives the single-item text.
		if (getIsdupproduct().equals("1")) {
			try {
				s = getProduct() + "," + removePoint(getQty()) + "件,"
						+ removePoint(getWeight()) + "kg,"
						+ removePoint(getVolumn()) + "m³,";
				// The four lists are matched by position with products. Each list needs at least
				// as many entries as products, or indexing throws and the empty catch returns the
				// text built up to that point.
				String[] qtys = getQtystr().split("@");
				String[] products = getProductstr().split("@");
				String[] weights = getWeightstr().split("@");
				String[] volumns = getVolumnstr().split("@");
				for (int i = 0; i < products.length; i++) {
					s += products[i] + "," + removePoint(qtys[i]) + "件,"
							+ removePoint(weights[i]) + "kg,"
							+ removePoint(volumns[i]) + "m³,";
				}
				// Removes the final comma after the last "m³". A productstr made only of
				// separators, such as "@", splits to an empty array, and the loop adds nothing.
				if (products.length > 0) {
					s = s.substring(0, s.length() - 1);
				}
				AppLog.debug("------->", s);
			} catch (Exception e) {

			}
		} else {
			s = getProduct() + "," + removePoint(getQty()) + "件,"
					+ removePoint(getWeight()) + "kg,"
					+ removePoint(getVolumn()) + "m³,";
			try {
				// The single-item text always ends in "m³,", so this only removes that trailing
				// comma.
				s = s.substring(0, s.length() - 1);
			} catch (Exception e) {

			}
		}
		return s;
	}

	/**
	 * Turns totals that include every item into the main item's share by subtracting the
	 * "@"-separated extra-item values. For example, qty "10" with qtystr "3@2" becomes "5", and
	 * acctrans "100" with acctransstr "30@20" becomes "50.0". Calling it a second time subtracts
	 * the extras again, so it must run only once per record. getIsdupproduct must not be null,
	 * because it is read outside the try.
	 */
	public void adapterKztoUI() {
		String s = "基本运费:" + getAcctrans();
		// This must come before acctrans is reduced below. It is the only place the full freight
		// is kept once acctrans holds just the main item's share.
		setAcctransTotal(getAcctrans());
		String s1 = "总的基本运费:"+getAcctransTotal();
		// With any value other than "1", the fields are left exactly as they were, apart from
		// acctransTotal above.
		if (getIsdupproduct().equals("1")) {
			try {
				// Subtract the "@"-separated extra items so only the main item's share remains

				String[] qtys = getQtystr().split("@");
				// Quantity is parsed as an int, so a value such as "2.0" throws. When that happens
				// the catch leaves every field from here on unchanged.
				int qty = Integer.parseInt(getQty().equals("") ? "0" : getQty());
				if (qtys.length > 0) {
					for (int i = 0; i < qtys.length; i++) {
						qty -= Integer.parseInt(qtys[i].equals("") ? "0"
								: qtys[i]);
					}
				}
				// Each field is written as soon as it is computed. If a later parse throws, the
				// fields written before it stay reduced and the rest keep their full totals.
				setQty(qty + "");

				// An empty acctransstr splits to [""], which subtracts zero, so records without
				// extra items keep their value apart from formatting.
				String[] acctranss = getAcctransstr().split("@");
				double acctrans = Double.parseDouble(getAcctrans().equals("") ? "0"
						: getAcctrans());
				if (acctranss.length > 0) {
					for (int i = 0; i < acctranss.length; i++) {
						acctrans -= Double.parseDouble(acctranss[i].equals("") ? "0"
								: acctranss[i]);
					}
				}
				// The result is the double's own string form, so "100" is written back as "100.0"
				// even when nothing is subtracted.
				setAcctrans(acctrans + "");

				// accsafestr must list its entries in the same item order as the other lists. Only
				// the sum is used here, but getDPMstr pairs the lists by position.
				String[] accsafes = getAccsafestr().split("@");
				double accsafe = Double.parseDouble(getAccsafe().equals("") ? "0"
						: getAccsafe());
				if (accsafes.length > 0) {
					for (int i = 0; i < accsafes.length; i++) {
						accsafe -= Double.parseDouble(accsafes[i].equals("") ? "0"
								: accsafes[i]);
					}
				}
				setAccsafe(accsafe + "");

				String[] accdeclares = getAccdeclarestr().split("@");
				double accdeclare = Double.parseDouble(getAccdeclare()
						.equals("") ? "0" : getAccdeclare());
				if (accdeclares.length > 0) {
					for (int i = 0; i < accdeclares.length; i++) {
						accdeclare -= Double
								.parseDouble(accdeclares[i].equals("") ? "0"
										: accdeclares[i]);
					}
				}
				setAccdeclare(accdeclare + "");

				// Weight and volume are reduced in the same way. A negative result, produced when
				// the extras add up to more than the total, is written as is.
				String[] weightstr = getWeightstr().split("@");
				double weight = Double.parseDouble(getWeight().equals("") ? "0"
						: getWeight());
				if (weightstr.length > 0) {
					for (int i = 0; i < weightstr.length; i++) {
						weight -= Double.parseDouble(weightstr[i].equals("") ? "0"
								: weightstr[i]);
					}
				}
				setWeight(weight + "");

				String[] volumnstr = getVolumnstr().split("@");
				double volumn = Double.parseDouble(getVolumn().equals("") ? "0"
						: getVolumn());
				if (volumnstr.length > 0) {
					for (int i = 0; i < volumnstr.length; i++) {
						volumn -= Double.parseDouble(volumnstr[i].equals("") ? "0"
								: volumnstr[i]);
					}
				}
				setVolumn(volumn + "");
			} catch (Exception e) {
			}
		}
	}

	public String getAcczzout() {
		return acczzout;
	}

	public String getAccsendout() {
		return accsendout;
	}

	public String getAccsend_show() {
		return accsend_show;
	}

	public String getAccdaishou_show() {
		return accdaishou_show;
	}

	public String getAccoutbz() {
		return accoutbz;
	}

	public String getAccnow() {
		return accnow;
	}

	public String getAccarrived() {
		return accarrived;
	}

	public String getAccback() {
		return accback;
	}

	public String getAccmonth() {
		return accmonth;
	}

	public String getAcchuokuankou() {
		return acchuokuankou;
	}

	public String getAccqita() {
		return accqita;
	}

	public String getAccsaferate() {
		return accsaferate;
	}

	public String getAcchuikou() {
		return acchuikou;
	}

	public String getAccfactduantu() {
		return accfactduantu;
	}

	public String getAccmujia() {
		return accmujia;
	}

	public String getAcccc() {
		return acccc;
	}

	public String getAccbaoguan() {
		return accbaoguan;
	}

	public String getAccfetch() {
		return accfetch;
	}

	public String getAcczx() {
		return acczx;
	}

	public String getAcczz() {
		return acczz;
	}

	public String getAccdaidian() {
		return accdaidian;
	}

	public String getAcctax() {
		return acctax;
	}

	public String getAccjincang() {
		return accjincang;
	}

	public String getAccdeclare() {
		return accdeclare;
	}

	public String getAccsafe() {
		return accsafe;
	}

	public String getAccsend() {
		return accsend;
	}

	public String getAccpackage() {
		return accpackage;
	}

	public String getAcc() {
		return acc;
	}

	public String getAccsrjincang() {
		return accsrjincang;
	}

	public String getArriveddate() {
		return arriveddate;
	}

	public String getAcctotal() {
		return acctotal;
	}

	public String getAcctransTotal() {
		return acctransTotal;
	}

	public String getAccsend_c() {
		return accsend_c;
	}

	public String getAccerrorsite() {
		return accerrorsite;
	}

	public String getAppdate() {
		return appdate;
	}

	public String getAcchkoutfact() {
		return acchkoutfact;
	}

	public String getAppcontent() {
		return appcontent;
	}

	public String getAcchksign() {
		return acchksign;
	}

	public String getBackdatebsite() {
		return backdatebsite;
	}

	public String getBackdate() {
		return backdate;
	}

	public String getArrivedconditon() {
		return arrivedconditon;
	}

	public String getBackesitesignman() {
		return backesitesignman;
	}

	public String getBackbsiteacceptman() {
		return backbsiteacceptman;
	}

	public String getAccoperoutstate() {
		return accoperoutstate;
	}

	public String getAccoperoutbackstate() {
		return accoperoutbackstate;
	}

	public String getBackdatebsite3() {
		return backdatebsite3;
	}

	public String getAccerror() {
		return accerror;
	}

	public String getAccezx() {
		return accezx;
	}

	public String getAccecc() {
		return accecc;
	}

	public String getAccadd() {
		return accadd;
	}

	public String getAccreduce() {
		return accreduce;
	}

	public String getAccchangereason() {
		return accchangereason;
	}

	public String getAccredurereson() {
		return accredurereson;
	}

	public String getAcchuikoustate() {
		return acchuikoustate;
	}

	public String getAccdianfuzzstate() {
		return accdianfuzzstate;
	}

	public String getArea() {
		return Area;
	}

	public String getAccdeclare0() {
		return accdeclare0;
	}

	public String getAccdeclare1() {
		return accdeclare1;
	}

	public String getAccdeclare2() {
		return accdeclare2;
	}

	public String getAccdeclare3() {
		return accdeclare3;
	}

	public String getAccdeclare4() {
		return accdeclare4;
	}

	public String getAccdeclare5() {
		return accdeclare5;
	}

	public String getAccdeclare6() {
		return accdeclare6;
	}

	public String getAccdeclare7() {
		return accdeclare7;
	}

	public String getAccdeclare8() {
		return accdeclare8;
	}

	public String getAccdeclare9() {
		return accdeclare9;
	}

	public String getAccdeclare10() {
		return accdeclare10;
	}

	public String getAccdeclare11() {
		return accdeclare11;
	}

	public String getAccdeclare12() {
		return accdeclare12;
	}

	public String getAccdeclare13() {
		return accdeclare13;
	}

	public String getAccdeclare14() {
		return accdeclare14;
	}

	public String getAccdeclare15() {
		return accdeclare15;
	}

	public String getAccdeclare16() {
		return accdeclare16;
	}

	public String getAccdeclare17() {
		return accdeclare17;
	}

	public String getAccdeclare18() {
		return accdeclare18;
	}

	public String getAccdeclare19() {
		return accdeclare19;
	}

	public String getAccdeclare20() {
		return accdeclare20;
	}

	public String getAccsafe0() {
		return accsafe0;
	}

	public String getAccsafe1() {
		return accsafe1;
	}

	public String getAccsafe2() {
		return accsafe2;
	}

	public String getAccsafe3() {
		return accsafe3;
	}

	public String getAccsafe4() {
		return accsafe4;
	}

	public String getAccsafe5() {
		return accsafe5;
	}

	public String getAccsafe6() {
		return accsafe6;
	}

	public String getAccsafe7() {
		return accsafe7;
	}

	public String getAccsafe8() {
		return accsafe8;
	}

	public String getAccsafe9() {
		return accsafe9;
	}

	public String getAccsafe10() {
		return accsafe10;
	}

	public String getAccsafe11() {
		return accsafe11;
	}

	public String getAccsafe12() {
		return accsafe12;
	}

	public String getAccsafe13() {
		return accsafe13;
	}

	public String getAccsafe14() {
		return accsafe14;
	}

	public String getAccsafe15() {
		return accsafe15;
	}

	public String getAccsafe16() {
		return accsafe16;
	}

	public String getAccsafe17() {
		return accsafe17;
	}

	public String getAccsafe18() {
		return accsafe18;
	}

	public String getAccsafe19() {
		return accsafe19;
	}

	public String getAccsafe20() {
		return accsafe20;
	}

	public String getAcctrans0() {
		return acctrans0;
	}

	public String getAcctrans1() {
		return acctrans1;
	}

	public String getAcctrans2() {
		return acctrans2;
	}

	public String getAcctrans3() {
		return acctrans3;
	}

	public String getAcctrans4() {
		return acctrans4;
	}

	public String getAcctrans5() {
		return acctrans5;
	}

	public String getAcctrans6() {
		return acctrans6;
	}

	public String getAcctrans7() {
		return acctrans7;
	}

	public String getAcctrans8() {
		return acctrans8;
	}

	public String getAcctrans9() {
		return acctrans9;
	}

	public String getAcctrans10() {
		return acctrans10;
	}

	public String getAcctrans11() {
		return acctrans11;
	}

	public String getAcctrans12() {
		return acctrans12;
	}

	public String getAcctrans13() {
		return acctrans13;
	}

	public String getAcctrans14() {
		return acctrans14;
	}

	public String getAcctrans15() {
		return acctrans15;
	}

	public String getAcctrans16() {
		return acctrans16;
	}

	public String getAcctrans17() {
		return acctrans17;
	}

	public String getAcctrans18() {
		return acctrans18;
	}

	public String getAcctrans19() {
		return acctrans19;
	}

	public String getAcctrans20() {
		return acctrans20;
	}

	public String getAccps() {
		return accps;
	}

	public String getAccsl() {
		return accsl;
	}

	public String getAccaz() {
		return accaz;
	}

	public String getAcctrans_show() {
		return acctrans_show;
	}

	public String getAcczz_show() {
		return acczz_show;
	}

	public String getAcctransbili() {
		return acctransbili;
	}

	public String getAcctransdiscount() {
		return acctransdiscount;
	}

	public String getAccsanbao() {
		return accsanbao;
	}

	public String getAccluodi() {
		return accluodi;
	}

	public String getAccsafeout() {
		return accsafeout;
	}

	public String getAcccreateby() {
		return acccreateby;
	}

	public String getAccoper_pt() {
		return accoper_pt;
	}

	public String getAccchauffer_c() {
		return accchauffer_c;
	}

	public String getAccdaishou() {
		return accdaishou;
	}

	public String getAcctrans() {
		return acctrans;
	}

	public String getCarfollowman() {
		return carfollowman;
	}

	public String getCarfollowtel() {
		return carfollowtel;
	}

	public String getBackremarkone() {
		return backremarkone;
	}

	public String getBsiteman() {
		return bsiteman;
	}

	public String getBackcustomer() {
		return backcustomer;
	}

	public String getAccsafestr() {
		return accsafestr;
	}

	public String getAccdeclarestr() {
		return accdeclarestr;
	}

	public String getBackremark3() {
		return backremark3;
	}

	public String getAcctype() {
		// Replaces a null value with "" and stores it, so callers can call equals on the result
		// without a null check.
		if (null == acctype) {
			acctype = "";
		}
		return acctype;
	}

	public String getAccsite() {
		return accsite;
	}

	public String getAddr() {
		return addr;
	}

	public String getConsigneeidno() {
		return consigneeidno;
	}

	public String getChauffermb() {
		return chauffermb;
	}

	public String getChauffer() {
		return chauffer;
	}

	public String getBdqitaremark() {
		return bdqitaremark;
	}

	public String getBdqita() {
		return bdqita;
	}

	public String getBcity() {
		return bcity;
	}

	public String getBsheng() {
		return bsheng;
	}

	public String getBsite() {
		return bsite;
	}

	public String getBacktocustomercreateby() {
		return backtocustomercreateby;
	}

	public String getBsiteRatio() {
		return bsiteRatio;
	}

	public String getAccDzTotal() {
		return accDzTotal;
	}

	public String getAcchuikou_qf() {
		return acchuikou_qf;
	}

	public String getAcchuikou_wf() {
		return acchuikou_wf;
	}

	public String getAcchuikou_xf() {
		return acchuikou_xf;
	}

	public String getAcchuikou_yf() {
		return acchuikou_yf;
	}

	public String getAcczhidan() {
		return acczhidan;
	}

	public String getAcczz_qf() {
		return acczz_qf;
	}

	public String getAcczz_wf() {
		return acczz_wf;
	}

	public String getAcczz_xf() {
		return acczz_xf;
	}

	public String getAcczz_yf() {
		return acczz_yf;
	}

	public String getAddress() {
		return address;
	}

	public String getBankcode() {
		return bankcode;
	}

	public String getBankman() {
		return bankman;
	}

	public String getBankname() {
		return bankname;
	}

	public String getBilldate() {
		return billdate;
	}

	public String getBillno() {
		return billno;
	}

	public String getBillsendtype() {
		return billsendtype;
	}

	public String getBilltype() {
		return billtype;
	}

	public String getBlinecode() {
		return blinecode;
	}

	public String getCYBPhone() {
		return CYBPhone;
	}

	public String getCYBsite() {
		return CYBsite;
	}

	public String getCYEPhone() {
		return CYEPhone;
	}

	public String getCYEsite() {
		return CYEsite;
	}

	public String getCangwei() {
		return cangwei;
	}

	public String getCangweistr() {
		return cangweistr;
	}

	public String getCity() {
		return city;
	}

	public String getCitytel() {
		return citytel;
	}

	public String getCompany() {
		return company;
	}

	public String getConsignee() {
		return consignee;
	}

	public String getConsigneeaddr() {
		return consigneeaddr;
	}

	public String getConsigneecompany() {
		return consigneecompany;
	}

	public String getConsigneemb() {
		return consigneemb;
	}

	public String getConsigneetel() {
		return consigneetel;
	}

	public String getContent() {
		return content;
	}

	public String getCounty() {
		return county;
	}

	public String getCreateby() {
		return createby;
	}

	public String getCreatebytel() {
		return createbytel;
	}

	public String getCreatedate() {
		return createdate;
	}

	public String getCurrenttime() {
		return currenttime;
	}

	public String getDailibsite() {
		return dailibsite;
	}

	public String getDevicestate() {
		return devicestate;
	}

}
