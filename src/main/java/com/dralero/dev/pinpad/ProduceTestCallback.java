package com.dralero.dev.pinpad;

/**
 * Client listener. ProduceTestCallbackAdapter invokes it without switching threads.
 */
public interface ProduceTestCallback {

    /**
     * Called to execute a task.
     * @param args task arguments
     */
    void  excute(String args);

    /**
     * Called when a specified error occurs.
     * @param errorCode error code
     * @param errorDescribe error describe
     */
    void onFailed(int errorCode, String errorDescribe);

    /**
     * Called when Process is successfully completed.
     */
    void onSuccess();
}
