package com.dralero.dev.system;

/**
 * Receives upgrade progress and outcome forwarded by SystemDevManagerListener.
 */
public interface SystemUpgradeListener {
	/**
	 * 升级过程回调
	 * @param totalLen 总大小
	 * @param writedLen 已写入大小
	 */
	void onProcess(int totalLen, int writedLen);

	/**
	 * 升级成功回调
	 */
	void onSuccess();

	/**
	 * 升级失败回调
	 * @param errId 错误码
	 * @param errMsg 错误信息
	 */
    void onFailed(int errId, String errMsg);
}
