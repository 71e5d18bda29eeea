/*
 * Builds an ordered list of option entries for a shipping form, each entry a HashMap whose "Name"
 * key holds the label and whose "val" key holds the value string. buildFields fills the list from
 * fixed strings and stores it in the fields field before returning it. Two entries are added only
 * when MenuManager.edition is InputMode.BS, so the list's length and later positions depend on
 * that static setting at call time.
 */
package com.qualaro.t9.data;

import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ShipFormFields {
    /**
     * Null until buildFields first runs; each call then replaces it with a newly built list.
     */
    ArrayList<HashMap<String, Object>> fields;

    /**
     * Produces 31 entries, or 33 in the BS edition, in the order they are added below, so any code
     * that relies on positions must follow this sequence.
     */
    public ArrayList<HashMap<String, Object>> buildFields() {
        fields = new ArrayList<>();
        // The variable is reused, but each entry gets a new HashMap before it is filled, so no two
        // list elements share a map.
        HashMap<String, Object> map;

        map = new HashMap<>();
        map.put("Name", "收发货信息位置对换");
        map.put("val", "收发货信息位置对换");
        fields.add(map);
        map = new HashMap<>();
        map.put("Name", "显示地址");
        map.put("val", "显示地址");
        fields.add(map);
        map = new HashMap<>();
        map.put("Name", "显示发货人");
        map.put("val", "显示发货人");
        fields.add(map);
        map = new HashMap<>();
        map.put("Name", "显示发货人电话");
        map.put("val", "显示发货人电话");
        fields.add(map);
        map = new HashMap<>();
        map.put("Name", "显示发货人地址");
        map.put("val", "显示发货人地址");
        fields.add(map);
        // From here on "val" often differs from "Name" (here "发货单位" against "显示发货单位"), so code
        // that matches on one key cannot assume the other holds the same text.
        map = new HashMap<>();
        map.put("Name", "显示发货单位");
        map.put("val", "发货单位");
        fields.add(map);
        map = new HashMap<>();
        map.put("Name", "显示收货人电话");
        map.put("val", "显示收货人电话");
        fields.add(map);
        map = new HashMap<>();
        map.put("Name", "显示收货单位");
        map.put("val", "收货单位");
        fields.add(map);
        map = new HashMap<>();
        map.put("Name", "显示收货人身份证号码");
        map.put("val", "收货人身份证号");
        fields.add(map);
        map = new HashMap<>();
        map.put("Name", "显示发货人身份证号码");
        map.put("val", "身份证号码");
        fields.add(map);
        map = new HashMap<>();
        map.put("Name", "显示回扣已返");
        map.put("val", "回扣已返");
        fields.add(map);
        map = new HashMap<>();
        map.put("Name", "显示打印运单");
        map.put("val", "打印运单");
        fields.add(map);
        map = new HashMap<>();
        map.put("Name", "显示打印标签");
        map.put("val", "打印标签");
        fields.add(map);
        map = new HashMap<>();
        map.put("Name", "显示电脑单");
        map.put("val", "电脑单");
        fields.add(map);
        map = new HashMap<>();
        map.put("Name", "显示电脑标签");
        map.put("val", "电脑标签");
        fields.add(map);
        map = new HashMap<>();
        map.put("Name", "显示货款凭证");
        map.put("val", "货款凭证");
        fields.add(map);
        map = new HashMap<>();
        map.put("Name", "显示回单凭证");
        map.put("val", "回单凭证");
        fields.add(map);
        map = new HashMap<>();
        map.put("Name", "显示返款凭证");
        map.put("val", "返款凭证");
        fields.add(map);
        map = new HashMap<>();
        map.put("Name", "显示提醒收货人");
        map.put("val", "提醒收货人");
        fields.add(map);
        map = new HashMap<>();
        map.put("Name", "显示银行卡信息");
        map.put("val", "显示银行卡信息");
        fields.add(map);
        map = new HashMap<>();
        map.put("Name", "显示垫付已付");
        map.put("val", "垫付已付");
        fields.add(map);
        map = new HashMap<>();
        map.put("Name", "显示现付尚欠");
        map.put("val", "现付尚欠");
        fields.add(map);
        map = new HashMap<>();
        map.put("Name", "显示是否控货");
        map.put("val", "是否控货");
        fields.add(map);
        map = new HashMap<>();
        map.put("Name", "显示拍照");
        map.put("val", "拍照");
        fields.add(map);
        map = new HashMap<>();
        map.put("Name", "打印不显示费用");
        map.put("val", "打印不显示费用");
        fields.add(map);
        map = new HashMap<>();
        map.put("Name", "新式货号生成方式");
        map.put("val", "新式货号生成方式");
        fields.add(map);
        map = new HashMap<>();
        map.put("Name", "显示接货车号");
        map.put("val", "接货车号");
        fields.add(map);
        // These two options exist only in the BS edition
        if (MenuManager.edition == InputMode.BS) {
            map = new HashMap<>();
            map.put("Name", "显示中转费");
            map.put("val", "显示中转费");
            fields.add(map);
            map = new HashMap<>();
            map.put("Name", "显示回扣");
            map.put("val", "显示回扣");
            fields.add(map);
        }
        map = new HashMap<>();
        map.put("Name", "显示本地其他费支出");
        map.put("val", "显示本地其他费支出");
        fields.add(map);
        map = new HashMap<>();
        map.put("Name", "打印隐藏身份证号");
        map.put("val", "打印隐藏身份证号");
        fields.add(map);
        map = new HashMap<>();
        map.put("Name", "打印隐藏发货人姓名");
        map.put("val", "打印隐藏发货人姓名");
        fields.add(map);
        map = new HashMap<>();
        map.put("Name", "打印隐藏收货人姓名");
        map.put("val", "打印隐藏收货人姓名");
        fields.add(map);
        // The returned list is the same object held in fields, so changes a caller makes to it
        // also show through fields until the next call.
        return fields;
    }
}
