/*
 * Stand-in for Firebase Instance ID's result (com.google.firebase:firebase-iid): the token the push
 * code reads.
 */
package com.google.firebase.iid;

/**
 * No getId(), unlike the library.
 */
public interface InstanceIdResult {
    String getToken();
}
