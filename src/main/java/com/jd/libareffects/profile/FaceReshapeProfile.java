/*
 * Reshape profile of type 2. It is also the base of the beauty profile, which passes its own type
 * through the package-private constructor.
 */
package com.jd.libareffects.profile;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * Face reshaping: a strength (0..1) per reshape type (0 big eyes, 1 face lift, ...).
 */
public class FaceReshapeProfile extends BaseMakeupProfile {
    public static final int TYPE = 2;

    /**
     * Iterated in ascending type order when the style is built. Setting a type again replaces its
     * strength.
     */
    final Map<Integer, Float> strengths = new TreeMap<>();

    public FaceReshapeProfile() {
        this(TYPE);
    }

    FaceReshapeProfile(int type) {
        super(type);
    }

    public void setStrength(int type, float strength) {
        strengths.put(type, strength);
    }

    @Override
    public JSONObject asJson() throws JSONException {
        JSONObject strength = new JSONObject();
        for (Map.Entry<Integer, Float> entry : strengths.entrySet()) {
            // JSON keys must be strings, so e.g. type 0 with strength 0.5f gives
            // "strength":{"0":0.5}.
            strength.put(String.valueOf(entry.getKey()), (double) entry.getValue());
        }
        return super.asJson().put("strength", strength);
    }
}
