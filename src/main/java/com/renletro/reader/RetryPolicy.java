/*
 * Decides from the retry count whether another attempt should be made.
 */
package com.renletro.reader;

public interface RetryPolicy {
    /**
     * 是否重试，一般根据重试次数来判断
     *
     * @param retryTimes
     */
    boolean tryAgain(int retryTimes);
}
