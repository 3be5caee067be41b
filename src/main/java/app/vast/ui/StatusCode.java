/*
 * Fixed set of numeric status codes exposed as shared constants; each wraps one int and prints as
 * its number.
 */
package app.vast.ui;

import androidx.annotation.NonNull;

public class StatusCode {
    public static final StatusCode CODE_100 = new StatusCode(100);
    public static final StatusCode CODE_101 = new StatusCode(101);
    public static final StatusCode CODE_202 = new StatusCode(202);
    public static final StatusCode CODE_300 = new StatusCode(300);
    public static final StatusCode CODE_301 = new StatusCode(301);
    public static final StatusCode CODE_302 = new StatusCode(302);
    public static final StatusCode CODE_303 = new StatusCode(303);
    public static final StatusCode CODE_400 = new StatusCode(400);
    public static final StatusCode CODE_401 = new StatusCode(401);
    public static final StatusCode CODE_403 = new StatusCode(403);
    public static final StatusCode CODE_405 = new StatusCode(405);
    public static final StatusCode CODE_600 = new StatusCode(600);
    public static final StatusCode CODE_900 = new StatusCode(900);

    private final int code;

    /**
     * With a private constructor, the constants above are the only instances, and no equals
     * override exists, so two StatusCode values are equal only if they are the same constant.
     */
    private StatusCode(int statusCode) {
        code = statusCode;
    }

    public int getCode() {
        return code;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints the bare decimal code, for example CODE_403 gives "403".
        return String.format("%s", code);
    }
}
