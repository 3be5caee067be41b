package com.ironsource.adqualitysdk.sdk.webview;

public final class ErrorFactory {
    // Always throws; the return type only lets callers write it as a throw expression.
    public static IncompatibleClassChangeError createIncompatibleChangeError() {
        throw new IncompatibleClassChangeError();
    }
}
