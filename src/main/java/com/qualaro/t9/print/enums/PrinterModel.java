package com.qualaro.t9.print.enums;

/** Printer families the print code drives; chosen from the Bluetooth device name. */
public enum PrinterModel {
    芝柯, 芝柯IPL, 得实, 得实130, 商米, 芯烨, 佳博, 济强, 汉印, 汉印tspl, 富士通, 启锐, 思普瑞特
}
