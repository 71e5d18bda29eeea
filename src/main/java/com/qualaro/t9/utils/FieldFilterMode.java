package com.qualaro.t9.utils;

public enum FieldFilterMode {
    姓名(0),//包含收货人姓名,发货人姓名
    姓名_电话(1),//包含收货人姓名,收货人电话,发货人姓名,发货人电话
    姓名_电话_地址(2),//包含收货人姓名,收货人电话,收货人地址,发货人姓名,发货人电话,发货人地址
    姓名_电话_到站(5),//包含收货人姓名,收货人电话,到站,发货人姓名,发货人电话
    详情(3),//包含所有字段信息
    无(4);//列表中只显示运单号和扫码重量

    /**
     * The constructor discards its argument, so the numbers in parentheses cannot be read back.
     */
    FieldFilterMode(int value) {}
}
