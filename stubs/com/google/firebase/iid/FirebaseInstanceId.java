/*
 * Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid). The served library gets its
 * token from Google's messaging host, which is not rebuilt here: this one mints a random token for
 * the app once, keeps it in the app's preferences, and hands it on through the served Task API.
 */
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized Task<InstanceIdResult> getInstanceId() {
        SharedPreferences sp = ActivityThread.currentApplication()
                .getSharedPreferences("firebase_instance_id", 0);
        String token = sp.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("token", token).apply();
        }
        final String result = token;
        // The Task is already complete here, unlike the library's, which completes after a network
        // fetch.
        return Tasks.forResult(() -> result);
    }
}
