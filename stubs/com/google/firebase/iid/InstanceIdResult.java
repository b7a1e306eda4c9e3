package com.google.firebase.iid;

/**
 * Stand-in for Firebase's instance id answer: the install's token.
 */
public interface InstanceIdResult {
    /**
     * Firebase's version also has getId.
     */
    String getToken();
}
