/*
 * Collects up to two non-empty ID parts and turns their dash-joined text into a name-based UUID
 * string.
 */
package com.jd.feedback.uuid;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.UUID;

class UuidBuilder {
    private static final int BUILD_COMPLETE_SIZE = 2;

    private final ArrayList<String> parts;

    UuidBuilder() {
        parts = new ArrayList<>(2);
    }

    void addPart(String token) {
        if (!TextUtils.isEmpty(token)) {
            parts.add(token);
        }
    }

    boolean isComplete() {
        // Complete only with exactly two parts; addPart already drops empty ones.
        return parts.size() == BUILD_COMPLETE_SIZE
                && !TextUtils.isEmpty(parts.get(0))
                && !TextUtils.isEmpty(parts.get(1));
    }

    @Override
    public String toString() {
        int l = parts.size();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < BUILD_COMPLETE_SIZE && i < l; i++) {
            sb.append(parts.get(i)).append("-");
        }
        if (sb.toString().endsWith("-")) {
            sb.setLength(sb.length() - 1);
        }
        try {
            // nameUUIDFromBytes hashes the joined text, so parts "A" and "B" always give the UUID
            // of "A-B"; a single part "A" hashes as "A" once the dash is cut.
            return UUID.nameUUIDFromBytes(sb.toString().getBytes("utf8")).toString();
        } catch (Throwable e) {
        }
        return sb.toString();
    }
}
