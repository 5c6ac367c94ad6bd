/*
 * Stand-in for com.google.firebase.iid.FirebaseInstanceId (before 20.0), which Maven Central does
 * not serve. With no push service here, the device has no token.
 */
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** Null: no token has been issued. */
    public String getToken() {
        return null;
    }
}
