/*
 * Pairs an integer code with a message to describe an error or a log-level status. The factory
 * methods fix the code: 0 for a plain message or exception, and 2 through 7 for verbose, debug,
 * info, warn, error and assertion, while NO_NETWORK uses 1. ofException folds the throwable's
 * class name and message into the text and falls back to the bare message when there is no
 * throwable or building the text fails.
 */
package app.error;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ErrorStatus {
    public static final ErrorStatus NO_NETWORK = new ErrorStatus(1, "No internet connection");
    private final int code;
    private final String message;

    public ErrorStatus(int code, @NonNull String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * With message "load failed" and an IllegalStateException whose message is "boom", the result
     * has code 0 and text "load failed - java.lang.IllegalStateException: boom"; a null or empty
     * exception message drops the ": " part.
     */
    public static ErrorStatus ofException(@NonNull String message, @Nullable Throwable e) {
        if (e == null) {
            return ofMessage(message);
        }
        try {
            StringBuilder builder = new StringBuilder(message);
            builder.append(" - ").append(e.getClass().getName());
            String cause = e.getMessage();
            if (!TextUtils.isEmpty(cause)) {
                builder.append(": ").append(cause);
            }
            return ofMessage(builder.toString());
        } catch (Throwable th) {
            return ofMessage(message);
        }
    }

    public static ErrorStatus ofMessage(@NonNull String message) {
        return new ErrorStatus(0, message);
    }

    public static ErrorStatus ofVerbose(@NonNull String message) {
        return new ErrorStatus(2, message);
    }

    public static ErrorStatus ofDebug(@NonNull String message) {
        return new ErrorStatus(3, message);
    }

    public static ErrorStatus ofInfo(@NonNull String message) {
        return new ErrorStatus(4, message);
    }

    public static ErrorStatus ofWarn(@NonNull String message) {
        return new ErrorStatus(5, message);
    }

    public static ErrorStatus ofError(@NonNull String message) {
        return new ErrorStatus(6, message);
    }

    public static ErrorStatus ofAssertion(@NonNull String message) {
        return new ErrorStatus(7, message);
    }

    public String getMessage() {
        return this.message;
    }

    public int getCode() {
        return this.code;
    }

    @Override
    @NonNull
    public String toString() {
        // Renders as "(code) message"; NO_NETWORK prints "(1) No internet connection".
        return String.format("(%s) %s", new Object[] {Integer.valueOf(this.code), this.message});
    }
}
