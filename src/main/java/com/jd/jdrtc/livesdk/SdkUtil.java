/*
 * Static helpers for native conference objects: clone through copy constructors, treat null or
 * blank values as empty, and compare by to_string text.
 */
package com.jd.jdrtc.livesdk;

import com.jd.jdrtc.ConferenceId;
import com.jd.jdrtc.ConferenceMember;
import com.jd.jdrtc.InviteInfo;

/**
 * Null-safe copies and comparisons of the native conference types. Copies own their native objects, so they stay
 * valid after the callback that delivered the original returns.
 */
class SdkUtil {
    static ConferenceId clone(ConferenceId id) {
        return id == null ? null : new ConferenceId(id);
    }

    static ConferenceMember clone(ConferenceMember member) {
        return member == null ? null : new ConferenceMember(member);
    }

    static InviteInfo clone(InviteInfo info) {
        return info == null ? null : new InviteInfo(info);
    }

    static boolean empty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * An id without a conference number counts as empty.
     */
    static boolean empty(ConferenceId id) {
        return id == null || empty(id.conference_number());
    }

    static boolean equals(ConferenceId a, ConferenceId b) {
        // Two nulls are equal and one null is not; otherwise equal to_string text counts as the
        // same id, even for distinct native objects.
        return (a == null || b == null) ? a == b : a.to_string().equals(b.to_string());
    }

    static boolean equals(ConferenceMember a, ConferenceMember b) {
        return (a == null || b == null) ? a == b : a.to_string().equals(b.to_string());
    }

    /**
     * Gives the text null for logs instead of throwing.
     */
    static String safeToString(ConferenceId id) {
        return id == null ? "null" : id.to_string();
    }
}
