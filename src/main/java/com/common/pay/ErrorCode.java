package com.common.pay;

/**
 * Errors the pay network layer hands to its callbacks when no usable server answer came back:
 * each carries the code and the message passed on.
 */
public enum ErrorCode {
    /** The request did not reach the server or got no answer. */
    NET_ERR("-1", "network error"),
    /** The server answered with something that could not be read. */
    SERVER_ERR("-2", "server error");

    public final String code;
    public final String msg;

    ErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
