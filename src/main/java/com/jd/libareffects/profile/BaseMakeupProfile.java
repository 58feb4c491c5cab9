/*
 * Base of every makeup profile. A subclass fixes its type through the constructor and extends
 * asJson by adding keys to the object its parent returns. A class's style therefore holds its
 * ancestors' keys plus its own.
 */
package com.jd.libareffects.profile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One makeup effect of the given type, enabled unless switched off; asJson is its style for the renderer.
 */
public class BaseMakeupProfile {
    private final int type;
    private boolean enable = true;

    public BaseMakeupProfile(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public JSONObject asJson() throws JSONException {
        return new JSONObject();
    }

    @Override
    public String toString() {
        try {
            return "{type=" + type + ", enable=" + enable + ", style=" + asJson() + "}";
        } catch (JSONException e) {
            // Falls back to type and enable alone only when building the style throws.
            return "{type=" + type + ", enable=" + enable + "}";
        }
    }
}
