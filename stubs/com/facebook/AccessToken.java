/*
 * Stand-in for com.facebook.AccessToken of the Facebook SDK (see com.facebook.login.LoginManager
 * for why). Only the member this project reads.
 */
package com.facebook;

public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
