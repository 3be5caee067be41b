/*
 * Task that, when performed, hands its stored Session2 to TaskExecutor.runSession.
 */
package com.ironsource.adqualitysdk.sdk.webview;

final class CiClosure7 extends Task2 {
    private Session2 session;

    CiClosure7(Session2 session) {
        this.session = session;
    }

    @Override
    public final void perform() {
        TaskExecutor.runSession(this.session);
    }
}
