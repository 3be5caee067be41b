/*
 * Signals that a network response could not be parsed, optionally carrying that response or a
 * cause.
 */
package com.common.net;

public class ParseError extends VolleyError {
    public ParseError() {
    }

    public ParseError(NetworkResponse response) {
        super(response);
    }

    public ParseError(Throwable cause) {
        super(cause);
    }
}
