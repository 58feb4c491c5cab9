// Stand-in for the captcha SDK (com.jd.verify, the maker's, not in the tree): the page's answer, read from its JSON (tp, errorType, code, sCode, vt).
package com.jd.verify.model;

import org.json.JSONObject;

public class IninVerifyInfo {
    private final JSONObject json;

    public IninVerifyInfo(JSONObject json) {
        this.json = json;
    }

    public int getTp() {
        return json.optInt("tp");
    }

    public int getErrorType() {
        return json.optInt("errorType");
    }

    public int getCode() {
        return json.optInt("code");
    }

    public int getsCode() {
        return json.optInt("sCode");
    }

    public String getVt() {
        return json.optString("vt");
    }
}
