/*
 * Checked exception that carries a message and the underlying cause of a read timeout.
 */
package com.chinaums.pppay.net;

/**
 * 与前置通讯时读超时。
 */
public class ConnectTimeoutException extends Exception {
    public ConnectTimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
