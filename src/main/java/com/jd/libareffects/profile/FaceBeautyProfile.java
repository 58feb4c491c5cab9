/*
 * Beauty profile of type 1, built on the reshape profile. Its style holds the inherited strength
 * map, keyed by beauty type, plus the filter path and intensity.
 */
package com.jd.libareffects.profile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Skin beauty: a strength per beauty type (100 smooth, 101 white, ...) plus a colour filter with its intensity.
 */
public class FaceBeautyProfile extends FaceReshapeProfile {
    public static final int TYPE = 1;

    private String filterPath = "";
    private float filterIntensity = 1.0f;

    public FaceBeautyProfile() {
        super(TYPE);
    }

    public void setFilterPath(String filterPath) {
        this.filterPath = filterPath;
    }

    /**
     * The one-argument overload keeps the current intensity, which starts at 1.0.
     */
    public void setFilterPath(String filterPath, float intensity) {
        this.filterPath = filterPath;
        this.filterIntensity = intensity;
    }

    @Override
    public JSONObject asJson() throws JSONException {
        // The float is widened to double, which can show extra digits, e.g. 0.7f becomes
        // 0.699999988079071.
        return super.asJson().put("filterPath", filterPath).put("filterIntensity", (double) filterIntensity);
    }
}
