/*
 * Carries one sign-result flag as a mutable event object; @Keep keeps the class and its members
 * through code shrinking.
 */
package com.galvevex.incolor.event;

import androidx.annotation.Keep;

@Keep
public class SignResultEvent {
    private boolean signResult;

    public SignResultEvent(boolean signResult) {
        this.signResult = signResult;
    }

    public boolean isSignResult() {
        return signResult;
    }

    public void setSignResult(boolean signResult) {
        this.signResult = signResult;
    }
}
