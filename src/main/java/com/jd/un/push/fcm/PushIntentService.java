/*
 * Drains a process-wide queue of received push broadcasts each time the service is started. For
 * each job it builds a JSON object from the intent's extras and hands it to the app as a
 * broadcast. It then reports msgId, flowId and msgType to JDPushManager, and the service stops
 * itself once the queue is empty.
 */
package com.jd.un.push.fcm;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.jd.un.push.fcm.util.SendBroadcastUtil;

import org.json.JSONObject;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Works off the broadcasts PushMessageReceiver queued: each one goes on to the app's receiver as
 * an arrived message (type 2) with its extras as JSON, and its arrival is told to the push server.
 */
public class PushIntentService extends Service {

    /**
     * Static and concurrent, so receivers can add jobs from any thread while onStartCommand drains
     * the queue on the main thread.
     */
    private static final ConcurrentLinkedQueue<PushHandle> JOBS = new ConcurrentLinkedQueue<>();

    public static void addJob(PushHandle job) {
        JOBS.add(job);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushHandle job;
        // Polls until the queue is empty, so one start also handles jobs queued for earlier
        // starts.
        while ((job = JOBS.poll()) != null) {
            JSONObject message = new JSONObject();
            Bundle extras = job.intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    try {
                        // JSONObject.wrap turns bundle values into JSON-friendly types. An extra
                        // that cannot be put is left out of the message.
                        message.put(key, JSONObject.wrap(extras.get(key)));
                    } catch (Exception ignored) {
                    }
                }
            }
            SendBroadcastUtil.sendMessageArrivedBroadcast(this, 2, message.toString());
            // optString gives "" for any of these keys that the extras lacked.
            JDPushManager.messageArrived(2, message.optString("msgId"), message.optString("flowId"), message.optString("msgType"));
        }
        // stopSelf(startId) stops the service only if no later start has arrived, so a newer
        // command keeps it running.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class PushHandle {
        final BroadcastReceiver receiver;
        final Intent intent;

        public PushHandle(BroadcastReceiver receiver, Intent intent) {
            this.receiver = receiver;
            this.intent = intent;
        }
    }
}
