package com.google.firebase.iid;

import d.e.a.c.n.Task;

import java.util.UUID;

/**
 * Stand-in for Firebase's instance id, whose servers can't be reached here: this install's token
 * is made once, at random, and kept.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        Task<InstanceIdResult> task = new Task<>();
        task.setResult(new InstanceIdResult(token));
        return task;
    }
}
