/*
 * Writes every row of the kaiDanLX table from the app's person database to a new .xls sheet using
 * JXL, one spreadsheet row per record below a header row. titles and columnNames each hold 64
 * entries and run in parallel, so the header in column i labels the value read from
 * columnNames[i]. In the BS edition, four more header and value columns are appended from
 * paymentTypes and extraColumns. exportExcel stores the output path in filePath and returns true
 * on success. On any exception it logs the error, deletes the file if the workbook had already
 * been created, and returns false.
 */
package com.qualaro.t9.utils;

import android.database.Cursor;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class ShipmentExporter {
    public String filePath = "";
    private String[] titles = new String[] {
            "运单号", "货号", "托运日期", "发站", "到站", "中转地",
            "品名", "件数", "包装", "发货人", "发货人电话", "发货人手机",
            "发货单位", "收货人", "收货人电话", "收货人手机", "收货单位",
            "现付", "提付", "回单付", "月结", "货款扣", "回扣", "代收货款",
            "付款方式", "制单人", "交接方式", "重量", "立方", "业务员", "手续费",
            "送货费", "收货地址", "基本运费", "其他费用", "接货费",
            "收货网点", "回单要求", "备注", "实际接货费", "现付打欠条",
            "回扣已返", "垫付已返", "运输方式", "保险费", "装卸费", "叉车费",
            "代垫货款", "发票号", "VIP号", "银行卡号", "开户银行", "开户人",
            "身份证号", "报关费", "进仓费", "垫付中转费", "收货省", "收货市",
            "收货区/县", "收货街道", "本地其他费", "本地其他费说明", "线路"
    };
    private String[] columnNames = new String[] {
            "unit", "billno", "billdate", "bsite", "esite", "middlesite",
            "product", "qty", "packages", "shipper", "shippertel", "shippermb",
            "shippercompany", "consignee", "consigneetel", "consigneemb", "consigneecompany",
            "accnow", "accarrived", "accback", "accmonth", "acchuokuankou", "acchuikou",
            "accdaishou", "acctype", "createby", "okprocess", "weight", "volumn",
            "yewuyuan", "sxf", "accsend", "address", "acctrans", "accpackage",
            "accfetch", "webid", "backqty", "remark", "accfactduantu",
            "dfweifu", "hkyifan", "dfyifan", "transneed", "accsafe",
            "acczx", "acccc", "accdaidian", "fapiaono", "vipno",
            "bankcode", "bankname", "bankman", "shipperId", "accbaoguan",
            "accjincang", "acczz", "sheng", "city", "area",
            "town", "bdqita", "bdqitaremark", "line"
    };
    private String[] paymentTypes = new String[] {
            "回扣现付", "回扣欠付", "中转现付", "中转欠付"
    };
    private String[] extraColumns = new String[] {
            "acchuikou_xf", "acchuikou_qf", "acczz_xf", "acczz_qf"
    };

    public boolean exportExcel() {
        WritableWorkbook workbook = null;
        Cursor cursor = null;
        try {
            // SimpleDateFormat treats only ASCII letters as pattern symbols, so the Chinese text
            // is copied literally after date, underscore and hour; a second export in the same
            // hour uses the same path.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HH运单记录表");
            Date curDate = new Date(System.currentTimeMillis());
            String timeStr = formatter.format(curDate);
            // AppSettings.storageRoot must name an existing writable directory, or createNewFile
            // throws and the export returns false.
            this.filePath = String.format("%s/%s.xls", AppSettings.storageRoot, timeStr);
            File file = new File(this.filePath);
            file.createNewFile();
            workbook = Workbook.createWorkbook(file);
            WritableSheet sheet = workbook.createSheet("运单列表", 0);
            //插入第一行标题
            for (int i = 0; i < this.titles.length; i++) {
                sheet.addCell(new Label(i, 0, this.titles[i]));
            }

            // In the BS edition, the four payment headers go right after the 64 standard ones, in
            // columns 64 to 67.
            if (MenuManager.edition == InputMode.BS) {
                for (int i = 0; i < this.paymentTypes.length; i++) {
                    sheet.addCell(new Label(this.titles.length + i, 0, this.paymentTypes[i]));
                }
            }

            // 记录从第二行开始
            cursor = AppSettings.getInstance().personDb.rawQuery("select * From kaiDanLX");
            if (cursor != null && cursor.getCount() > 0) {
                int count = 1;
                while (cursor.moveToNext()) {
                    for (int i = 0; i < this.columnNames.length; i++) {
                        // getColumnIndex gives -1 for a missing column, so the table must hold
                        // every name in columnNames; each value lands in the same column as its
                        // header.
                        int index = cursor.getColumnIndex(this.columnNames[i]);
                        sheet.addCell(new Label(i, count, cursor.getString(index)));
                    }

                    if (MenuManager.edition == InputMode.BS) {
                        for (int i = 0; i < this.extraColumns.length; i++) {
                            int index = cursor.getColumnIndex(this.extraColumns[i]);
                            // These values are offset by columnNames.length, which equals
                            // titles.length, so they line up under the payment headers.
                            sheet.addCell(new Label(this.columnNames.length + i, count, cursor.getString(index)));
                        }
                    }

                    count++;
                }

                cursor.close();
            }

            // write must be called before close; the file is complete only after both succeed.
            workbook.write();
            workbook.close();
            return true;
        } catch (Exception e) {
            Log.e("ShipmentExporter", "export failed", e);
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (Exception ignored) {
                }
                // The partial file is removed only when the workbook was created; an earlier
                // failure leaves any file from createNewFile in place.
                new File(this.filePath).delete();
            }
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }
}
