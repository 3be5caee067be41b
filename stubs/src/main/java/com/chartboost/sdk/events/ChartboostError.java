// Stand-in for Chartboost's com.chartboost.sdk.events.ChartboostError
// (the ad network SDK cannot be had here).
package com.chartboost.sdk.events;

/**
 * Stand-in for what Chartboost's errors share: the exception behind them.
 */
public class ChartboostError {
    private final Exception exception;

    public ChartboostError(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + (exception == null ? "" : exception.getMessage()) + "}";
    }
}
