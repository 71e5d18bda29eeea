/*
 * Resolves host names for OkHttp with a time limit: each lookup runs InetAddress.getAllByName on a
 * new thread and waits at most the configured number of seconds.
 */
package com.qualaro.t9.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;

/**
 * 支持超时dns解析
 */
public class TimeoutDns implements Dns {

    private long timeoutSeconds = 5;

    /**
     * @param timeoutSeconds dns解析超时时间
     */
    public TimeoutDns(long timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }


    @Override
    public List<InetAddress> lookup(final String hostname) throws UnknownHostException {
        if (hostname == null) {
            throw new UnknownHostException("host name is null");
        }
        try {
            FutureTask<List<InetAddress>> inetAddressFutureTask = new FutureTask<>(new Callable<List<InetAddress>>() {

                @Override
                public List<InetAddress> call() throws Exception {
                    return Arrays.asList(InetAddress.getAllByName(hostname));
                }
            });
            new Thread(inetAddressFutureTask).start();
            // A timeout, an interruption or a resolution failure all land in the catch below. Each
            // surfaces as an UnknownHostException with the original exception as its cause, which
            // is the exception Dns.lookup declares.
            return inetAddressFutureTask.get(timeoutSeconds, TimeUnit.SECONDS);
        } catch (Exception e) {
            UnknownHostException unknownHostException = new UnknownHostException("Unable to resolve host " + hostname);
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }
}
