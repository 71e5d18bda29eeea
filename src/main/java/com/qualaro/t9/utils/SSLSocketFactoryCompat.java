/*
 * Wraps the platform's default TLS socket factory and hands every call to it. Each created socket
 * goes through enableTls. On API levels 16 to 19, that restricts an SSLSocket to TLSv1.2. On other
 * levels, and for sockets that are not SSLSocket, it returns the socket unchanged. Cipher-suite
 * queries are passed straight through.
 */
package com.qualaro.t9.utils;

import android.os.Build;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Used to set TlsVersion
 *
 */
public class SSLSocketFactoryCompat extends SSLSocketFactory {


    /**
     * Replaces the socket's enabled protocol list outright, so older protocols are off on the
     * affected devices.
     */
    private static final String[] enabledProtocols = {"TLSv1.2"};


    private final SSLSocketFactory delegate;


    public SSLSocketFactoryCompat() throws KeyManagementException, NoSuchAlgorithmException {

         SSLContext sslCxt = SSLContext.getInstance("TLS");
         // Null arguments select the default key managers, trust managers and random source.
         sslCxt.init(null, null, null);
         this.delegate = sslCxt.getSocketFactory();
        
    }

    // Forces TLSv1.2 on API levels 16 to 19
    private Socket enableTls(Socket socket) {
        // JELLY_BEAN is 16 and KITKAT_WATCH is 20, so the check covers 16 through 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH
                && socket instanceof SSLSocket) {

            ((SSLSocket) socket).setEnabledProtocols(enabledProtocols);
        }
        return socket;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {

        // Layers TLS over an existing connected socket. With autoClose true, closing the result
        // also closes s.
        return enableTls(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {

        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {

        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {

        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {


        return enableTls(delegate.createSocket(host,port,localHost,localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {

        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress host, int port, InetAddress localAddress, int localPort) throws IOException {

        return enableTls(delegate.createSocket(host, port, localAddress, localPort));
    }
}
