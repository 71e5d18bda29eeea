package com.qualaro.t9.model;

import android.text.TextUtils;
import android.widget.EditText;
import com.qualaro.t9.utils.AppSettings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/*
 * Maps form field labels to this model's values, builds display maps and splits
 * multi-item product strings into line entries.
 */
public class KuaiZhao extends BaseModel {

    /**
     * Copies one form value into this model, chosen by the field label. Every label is tested by
     * its own if, so a label matching nothing changes nothing. Numeric fields turn an empty or
     * null value into "0". Text fields store the value as given, null included. A null label
     * throws on equals.
     */
    public void Adapter(String field, String value) {
        if (field.equals("品名")) {
            this.setProduct(value);
        }
        // The piece count sets both the remaining quantity and the quantity, so the two start out
        // equal.
        if (field.equals("件数")) {
            this.setRemainqty(TextUtils.isEmpty(value) ? "0" : value);
            this.setQty(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("包装")) {
            this.setPackages(value);
        }
        if (field.equals("重量")) {
            this.setWeight(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("体积")) {
            this.setVolumn(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("运费")) {
            this.setAcctrans(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("回扣")) {
            this.setAcchuikou(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("代收货款")) {
            this.setAccdaishou(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("送货费")) {
            this.setAccsend(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("声明价值")) {
            this.setAccdeclare(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("保费")) {
            this.setAccsafe(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("进仓费")) {
            this.setAccjincang(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("报关费")) {
            this.setAccbaoguan(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("叉车费")) {
            this.setAcccc(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("垫付货款")) {
            this.setAccdaidian(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("费率%")) {
            this.setAccsaferate(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("手续费")) {
            this.setSxf(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("实际接货费")) {
            this.setAccfactduantu(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("税金")) {
            this.setAcctax(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("装卸费")) {
            this.setAcczx(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("其它费")) {
            this.setAccpackage(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("运输方式")) {
            this.setTransneed(value);
        }
        if (field.equals("回单要求")) {
            this.setBackqty(value);
        }
        if (field.equals("交接方式")) {
            this.setOkprocess(value);
        }
        if (field.equals("业务员")) {
            this.setYewuyuan(value);
        }
        if (field.equals("业务类型")) {
            this.setBillsendtype(value);
        }
        if (field.equals("计费体积")) {
            this.setVolumn_c(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("计费重量")) {
            this.setWeight_c(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("接货费")) {
            this.setAccfetch(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("垫付中转费")) {
            this.setAcczz(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("结算中转费")) {
            this.setOutacc_c(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("体积单价")) {
            this.setVprice(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("重量单价")) {
            this.setWprice(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("件数单价")) {
            this.setQtyprice(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("结算送货费")) {
            this.setAccsend_c(TextUtils.isEmpty(value) ? "0" : value);
        }
        if (field.equals("进仓费收入")) {
            this.setAccsrjincang(TextUtils.isEmpty(value) ? "0" : value);
        }
    }

    /**
     * Fills a choice-list row for the label. Labels not listed here leave the element untouched.
     * Only the four list-backed fields also get a "defaultName" key.
     */
    public void AdapterChoUi(String field, HashMap<String, Object> element) {
        if (field.equals("现付")) {
            element.put("name", field);
            element.put("val", this.getAccnow());
        }
        if (field.equals("提付")) {
            element.put("name", field);
            element.put("val", this.getAccarrived());
        }
        if (field.equals("回单付")) {
            element.put("name", field);
            element.put("val", this.getAccback());
        }
        if (field.equals("月结")) {
            element.put("name", field);
            element.put("val", this.getAccmonth());
        }
        if (field.equals("贷款扣")) {
            element.put("name", field);
            element.put("val", this.getAcchuokuankou());
        }
        if (field.equals("运输方式")) {
            element.put("name", field);
            element.put("defaultName", "D_transneed");
            element.put("val", this.getTransneed());
        }
        if (field.equals("回单要求")) {
            element.put("name", field);
            element.put("defaultName", "D_backqty");
            element.put("val", this.getBackqty());
        }
        if (field.equals("交接方式")) {
            element.put("name", field);
            element.put("defaultName", "D_okprocess");
            element.put("val", this.getOkprocess());
        }
        if (field.equals("业务员")) {
            element.put("name", field);
            element.put("defaultName", "D_yewuyuan");
            element.put("val", this.getYewuyuan());
        }
        if (field.equals("业务类型")) {
            element.put("name", field);
            element.put("val", this.getBillsendtype());
        }
    }


    /**
     * Builds the line entries for a multi-item waybill. The list is empty unless kz is non-null
     * and its isdupproduct flag is exactly "1". The flag is read from kz, but every value comes
     * from this object.
     */
    public ArrayList<DuoPinMing> AdapterDPMUi(KuaiZhao kz) {
        ArrayList<DuoPinMing> dpm = new ArrayList<>();
        // Each *str field holds the per-item values joined by "@". String.split drops trailing
        // empty pieces, and an empty string still splits into one empty piece.
        String[] Qtys = this.getQtystr().split("@");
        String[] Products = this.getProductstr().split("@");
        String[] Packages = this.getPackagestr().split("@");
        String[] Weights = this.getWeightstr().split("@");
        String[] Volumns = this.getVolumnstr().split("@");
        String[] Accdeclares = this.getAccdeclarestr().split("@");
        String[] Accsafes = this.getAccsafestr().split("@");
        String[] Wprices = this.getWpricestr().split("@");
        String[] Vprices = this.getVpricestr().split("@");
        String[] TransItems = this.getAcctransstr().split("@");
        String[] Qtyprices = this.getQtypricestr().split("@");

        if (kz != null) {
            if (kz.getIsdupproduct().equals("1")) {
                // The main item comes first and is selected
                DuoPinMing dpm_max = new DuoPinMing();
                dpm_max.setQty(this.getQty());
                dpm_max.setProduct(this.getProduct());
                dpm_max.setPackages(this.getPackages());
                dpm_max.setWeight(this.getWeight());
                dpm_max.setVolumn(this.getVolumn());
                dpm_max.setAccdeclare(this.getAccdeclare());
                dpm_max.setAccsafe(this.getAccsafe());
                dpm_max.setWprice(this.getWprice());
                dpm_max.setVprice(this.getVprice());
                dpm_max.setAcctrans(this.getAcctrans());
                dpm_max.setQtyprice(this.getQtyprice());
                if (dpm_max.GUID.equals("")) {
                    dpm_max.GUID = UUID.randomUUID().toString();
                }
                dpm_max.setChoice(true);
                dpm.add(dpm_max);
                // The quantity list sets how many entries follow the main one. For example, qtystr
                // "2@3" gives two extra entries, three in all. The other arrays may be shorter.
                for (int i = 0; i < Qtys.length; i++) {
                    DuoPinMing dpm_item = new DuoPinMing();
                    dpm_item.setQty(Qtys[i]);
                    // An index past the end of a shorter array is caught, and that field stays as
                    // the new entry left it. Product and package share one try, so a missing
                    // product also skips the package.
                    try {
                        dpm_item.setProduct(Products[i]);
                        dpm_item.setPackages(Packages[i]);
                    } catch (Exception e) {

                    }
                    try {
                        dpm_item.setWeight(Weights[i]);
                    } catch (Exception e) {

                    }
                    try {
                        dpm_item.setVolumn(Volumns[i]);
                    } catch (Exception e) {

                    }
                    try {
                        dpm_item.setAccdeclare(Accdeclares[i]);
                    } catch (Exception e) {

                    }
                    try {
                        dpm_item.setAccsafe(Accsafes[i]);
                    } catch (Exception e) {

                    }
                    try {
                        dpm_item.setWprice(Wprices[i]);
                    } catch (Exception e) {

                    }
                    try {
                        dpm_item.setVprice(Vprices[i]);

                    } catch (Exception e) {

                    }
                    try {
                        dpm_item.setAcctrans(TransItems[i]);
                    } catch (Exception e) {

                    }
                    try {
                        dpm_item.setQtyprice(Qtyprices[i]);
                    } catch (Exception e) {

                    }
                    // An entry with no GUID gets a random one, so each line can be told apart
                    // later.
                    if (dpm_item.GUID.equals("")) {
                        dpm_item.GUID = UUID.randomUUID().toString();
                    }
                    dpm.add(dpm_item);
                }
            }
        }
        if (dpm.size() > 0) {
            DuoPinMing duoPinMing = dpm.get(0);
        }
        return dpm;
    }

    /**
     * Puts the default text for a label into the edit box.
     */
    public void AdapterEdittext(EditText et, String field) {
        if (field.equals("运输方式")) {
            // This one user id always gets a fixed transport mode instead of the configured list.
            if (AppSettings.getInstance().getCurrentUser().getCustomId().equals("63546")) {
                et.setText("铁路");
            } else {
                try {
                    // The first configured transport mode is the default. A missing config or an
                    // empty array throws, and the catch falls back to a fixed text.
                    et.setText(AppSettings.getInstance().argConfig.getArrayTransneedsort()[0]);
                } catch (Exception err) {
                    et.setText("公路快运");
                }
            }
        } else if (field.equals("回单要求")) {
            et.setText("");
        } else if (field.equals("交接方式")) {
            try {
                // Same fallback for the handover mode: first configured entry, else a fixed text.
                et.setText(AppSettings.getInstance().argConfig.getArrayOkprocesssort()[0]);
            } catch (Exception err) {
                et.setText("自提");
            }
        } else if (field.equals("业务员")) {
            // the salesman's text is left as it is
        } else if (field.equals("业务类型")) {
            et.setText("专线");
        } else {
            et.setText("");
        }

    }

    /**
     * Fills a display row for the label.
     */
    public void AdapterUi(String field, HashMap<String, Object> element, String dbfield) {
        if (field.equals("品名")) {
            element.put("name", field);
            element.put("val", this.getProduct());
        }
        if (field.equals("件数")) {
            element.put("name", field);
            // A stored "0" is shown as an empty box, the reverse of Adapter, which stores an empty
            // entry as "0". Only the exact string "0" is blanked, so a value like "0.0" still
            // shows.
            element.put("val", this.getQty().equals("0") ? "" : this.getQty());
        }
        if (field.equals("包装")) {
            element.put("name", field);
            element.put("val", this.getPackages());
        }
        if (field.equals("重量")) {
            element.put("name", field);
            element.put("val", this.getWeight().equals("0") ? "" : this.getWeight());
        }
        if (field.equals("体积")) {
            element.put("name", field);
            element.put("val", this.getVolumn().equals("0") ? "" : this.getVolumn());
        }
        if (field.equals("运费")) {
            element.put("name", field);
            element.put("val", this.getAcctrans().equals("0") ? "" : this.getAcctrans());
        }
        if (field.equals("回扣")) {
            element.put("name", field);
            element.put("val", this.getAcchuikou().equals("0") ? "" : this.getAcchuikou());
        }
        if (field.equals("代收货款")) {
            element.put("name", field);
            element.put("val", this.getAccdaishou().equals("0") ? "" : this.getAccdaishou());
        }
        if (field.equals("送货费")) {
            element.put("name", field);
            element.put("val", this.getAccsend().equals("0") ? "" : this.getAccsend());
        }
        if (field.equals("声明价值")) {
            element.put("name", field);
            element.put("val", this.getAccdeclare().equals("0") ? "" : this.getAccdeclare());
        }
        if (field.equals("保费")) {
            element.put("name", field);
            element.put("val", this.getAccsafe().equals("0") ? "" : this.getAccsafe());
        }
        if (field.equals("进仓费")) {
            element.put("name", field);
            element.put("val", this.getAccjincang().equals("0") ? "" : this.getAccjincang());
        }
        if (field.equals("进仓费收入")) {
            element.put("name", field);
            element.put("val", this.getAccsrjincang().equals("0") ? "" : this.getAccsrjincang());
        }
        if (field.equals("报关费")) {
            element.put("name", field);
            element.put("val", this.getAccbaoguan().equals("0") ? "" : this.getAccbaoguan());
        }
        if (field.equals("叉车费")) {
            element.put("name", field);
            element.put("val", this.getAcccc().equals("0") ? "" : this.getAcccc());
        }
        if (field.equals("垫付货款")) {
            element.put("name", field);
            element.put("val", this.getAccdaidian().equals("0") ? "" : this.getAccdaidian());
        }
        if (field.equals("费率%")) {
            element.put("name", field);
            element.put("val", this.getAccsaferate().equals("0") ? "" : this.getAccsaferate());
        }
        if (field.equals("手续费")) {
            element.put("name", field);
            element.put("val", this.getSxf().equals("0") ? "" : this.getSxf());
        }
        if (field.equals("实际接货费")) {
            element.put("name", field);
            element.put("val", this.getAccfactduantu().equals("0") ? "" : this.getAccfactduantu());
        }
        if (field.equals("税金")) {
            element.put("name", field);
            element.put("val", this.getAcctax().equals("0") ? "" : this.getAcctax());
        }
        if (field.equals("装卸费")) {
            element.put("name", field);
            element.put("val", this.getAcczx().equals("0") ? "" : this.getAcczx());
        }
        if (field.equals("其它费")) {
            element.put("name", field);
            element.put("val", this.getAccpackage().equals("0") ? "" : this.getAccpackage());
        }
        if (field.equals("接货费")) {
            element.put("name", field);
            element.put("val", this.getAccfetch().equals("0") ? "" : this.getAccfetch());
        }
        if (field.equals("垫付中转费")) {
            element.put("name", field);
            element.put("val", this.getAcczz().equals("0") ? "" : this.getAcczz());
        }
        if (field.equals("结算中转费")) {
            element.put("name", field);
            element.put("val", this.getOutacc_c().equals("0") ? "" : this.getOutacc_c());
        }
        if (field.equals("计费体积")) {
            element.put("name", field);
            element.put("val", this.getVolumn_c().equals("0") ? "" : this.getVolumn_c());
        }
        if (field.equals("计费重量")) {
            element.put("name", field);
            element.put("val", this.getWeight_c().equals("0") ? "" : this.getWeight_c());
        }
        if (field.equals("体积单价")) {
            element.put("name", field);
            element.put("val", this.getVprice().equals("0") ? "" : this.getVprice());
        }
        if (field.equals("重量单价")) {
            element.put("name", field);
            element.put("val", this.getWprice().equals("0") ? "" : this.getWprice());
        }
        if (field.equals("件数单价")) {
            element.put("name", field);
            element.put("val", this.getQtyprice().equals("0") ? "" : this.getQtyprice());
        }
        if (field.equals("结算送货费")) {
            element.put("name", field);
            element.put("val", this.getAccsend_c().equals("0") ? "" : this.getAccsend_c());
        }
        // dbfield is always recorded, even for a label that matched nothing above. A null dbfield
        // throws on the checks below.
        element.put("dbfield", dbfield);
        // Only these four fee columns take a replacement title from the config. Every other column
        // gets an empty alias.
        if (dbfield.equals("accbaoguan")
                || dbfield.equals("acctax")
                || dbfield.equals("acccc")
                || dbfield.equals("acczx")) {
            element.put("alias", AppSettings.getInstance().argConfig.getStrReplacetitle(dbfield));
        } else {
            element.put("alias", "");
        }
    }

}
