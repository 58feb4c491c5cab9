// Stand-in for the live RTC servers: the signal server that LivePublisherView's environment names (live-region.example
// for the app's INDONESIA) and the stream ingest behind the rooms' push addresses. It hands out one push address per
// room (the API stand-in's liveRoomGetVideoInfo answers it), registers publishers, gives a conference to a publish whose
// push address it handed out, and keeps which rooms' video is being shared now. The native side of the RTC SDK
// (the shadows in stubs/shadows/jdrtc) talks to it; there is no socket. `refuse` (--publish-fail) makes it refuse
// every conference apply, so the SDK's failure path runs, `degrade` (--publish-degrade) sends every publish to RTMP
// (421 to the apply), so its degrade path runs; `offline` is the device without network: the server can't
// be reached and the publishers connected to it lose their link until the network is back.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class RtcServerStandIn {

    /** A conference apply's answer: code 0 and the conference number, or an error code and its text. */
    public static final class Answer {
        public final int code;
        public final String text;

        Answer(int code, String text) {
            this.code = code;
            this.text = text;
        }
    }

    /** The push address handed out for each room, by liveId. */
    public final Map<String, String> streams = new ConcurrentHashMap<>();
    /** The rooms whose video is shared now: liveId -> the publishing user. */
    public final Map<String, String> publishing = new ConcurrentHashMap<>();
    /** How many times each room's video share started. */
    public final Map<String, Integer> shares = new ConcurrentHashMap<>();
    public volatile boolean refuse;
    /** Asks every RTC publish to go over RTMP instead (--publish-degrade): the apply answers 421. */
    public volatile boolean degrade;
    private volatile boolean offline;
    /** The publishers' links: told false when the network goes, true when it is back. */
    private final List<Consumer<Boolean>> links = new CopyOnWriteArrayList<>();

    /** The room's push address, made the first time it is asked for. */
    public String pushAddress(String liveId) {
        return streams.computeIfAbsent(liveId, id -> "rtmp://live-region.example/live/" + id + "?key="
                + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
    }

    /** A user signs in to the signal server; false when it can't be reached. */
    public boolean register(String server, String user) {
        if (offline) return false;
        StandIns.heard(server, "register", user);
        return true;
    }

    /** A conference for the stream a push address names; the number is the room's liveId. */
    public Answer apply(String server, String liveId, String pushUrl) {
        StandIns.heard(server, "apply", pushUrl);
        if (offline) return new Answer(408, "signal server unreachable");
        if (refuse) return new Answer(503, "publish refused");
        if (degrade) return new Answer(421, "publish over the CDN");
        if (!pushUrl.equals(streams.get(liveId))) return new Answer(404, "no stream " + pushUrl);
        return new Answer(0, liveId);
    }

    public void share(String server, String liveId, String user, boolean start) {
        StandIns.heard(server, "share", liveId + (start ? " started by " + user : " stopped"));
        if (start) {
            publishing.put(liveId, user);
            shares.merge(liveId, 1, Integer::sum);
        } else {
            publishing.remove(liveId);
        }
    }

    public void leave(String server, String liveId) {
        StandIns.heard(server, "leave", liveId);
        publishing.remove(liveId);
    }

    /** An RTMP publish to a push address (the SDK's degraded path). */
    public boolean rtmp(String pushUrl, String user) {
        String liveId = null;
        for (Map.Entry<String, String> e : streams.entrySet()) {
            if (e.getValue().equals(pushUrl)) liveId = e.getKey();
        }
        StandIns.heard("live-region.example", "rtmp", pushUrl);
        if (liveId == null || offline) return false;
        publishing.put(liveId, user);
        shares.merge(liveId, 1, Integer::sum);
        return true;
    }

    /** Watches a publisher's link to the servers. */
    public void link(Consumer<Boolean> link) {
        links.add(link);
    }

    public void unlink(Consumer<Boolean> link) {
        links.remove(link);
    }

    /** The device's network went (true) or came back (false). */
    public void offline(boolean off) {
        if (offline == off) return;
        offline = off;
        if (off) {
            for (String liveId : publishing.keySet()) StandIns.heard("live-region.example", "stream lost", liveId);
            publishing.clear();
        }
        for (Consumer<Boolean> link : new ArrayList<>(links)) link.accept(!off);
    }
}
