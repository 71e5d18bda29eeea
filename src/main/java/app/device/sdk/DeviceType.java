/*
 * Kinds of device modules that a handle can open. Each constant carries a Chinese display
 * description.
 */
package app.device.sdk;

public enum DeviceType {
    COMMON_LCD("通用液晶设备"),//显示器
    COMMON_KEYBOARD("通用键盘输入设备"),//键盘
    COMMON_PININPUT("通用PIN输入设备"),//密码键盘
    COMMON_STORAGE("通用存储模块"),//存储设备
    COMMON_SWIPER("通用刷卡模块"),
    COMMON_ICCARDREADER("通用IC卡读卡器模块"),//接触式IC读卡器
    COMMON_RFCARDREADER("通用非接卡读卡器模块"),
    COMMON_SECURITY("通用设备外部安全认证模块"),
    COMMON_PRINTER("通用打印机"),//打印机
    COMMON_EMV("通用EMV流程处理"),//emv处理模块
    COMMON_QPBOC("QPBOC流程处理"),
    COMMON_BARCODESCANNER("通用扫描头"),//条形码扫描设备
    COMMON_BUZZER("通用蜂鸣器"),//蜂鸣器
    COMMON_INDICATOR_LIGHT("通用指示灯"),//指示灯
    COMMON_CARDREADER("通用读卡设备"),//读卡设备统称
    EXTERNAL_PININPUT("外部PIN输入设备"),
    ;

    private String description;
    DeviceType(String description) {
        this.description = description;
    }

    /**
     * Returns the description instead of the constant name, so concatenation and logging show it;
     * use name() to get the identifier.
     */
    @Override
    public String toString() {
        return description;
    }
}
