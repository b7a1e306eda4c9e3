package com.google.firebase.iid;

/**
 * Stand-in for Firebase's instance id answer; b() is the install's token.
 */
public class InstanceIdResult {
    private final String token;

    public InstanceIdResult(String token) {
        this.token = token;
    }

    public String b() {
        return token;
    }
}
