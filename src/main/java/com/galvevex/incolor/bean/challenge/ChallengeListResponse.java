/*
 * Serializable wrapper for a challenge list result with a code string, a message string and the
 * ChallengeItem list. Nothing is checked or parsed, so each field is null until its setter runs.
 */
package com.galvevex.incolor.bean.challenge;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class ChallengeListResponse implements Serializable {
    private ArrayList<ChallengeItem> challengeList;
    /**
     * Kept as a String; no method compares it against any value or converts it to a number.
     */
    private String code;
    private String msg;

    public ArrayList<ChallengeItem> getChallengeList() {
        return this.challengeList;
    }

    public String getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setChallengeList(ArrayList<ChallengeItem> challengeList) {
        this.challengeList = challengeList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
