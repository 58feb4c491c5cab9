/*
 * Animation profile of type 3. Its style is the base style plus the resource path and the face
 * mask path. Both paths start as empty strings, so an unset path is sent as an empty value rather
 * than left out.
 */
package com.jd.libareffects.profile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A 3D animation prop: its resource and the face mask it is fitted to.
 */
public class ArAnimationProfile extends BaseMakeupProfile {
    public static final int TYPE = 3;

    private String path = "";
    private String faceMaskPath = "";

    public ArAnimationProfile() {
        super(TYPE);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFaceMaskPath(String faceMaskPath) {
        this.faceMaskPath = faceMaskPath;
    }

    @Override
    public JSONObject asJson() throws JSONException {
        return super.asJson().put("path", path).put("faceMaskPath", faceMaskPath);
    }
}
