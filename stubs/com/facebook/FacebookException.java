/*
 * Stand-in for com.facebook.FacebookException of the Facebook SDK (see
 * com.facebook.login.LoginManager for why).
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
