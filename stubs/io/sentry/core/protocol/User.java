/*
 * Stand-in for io.sentry.core.protocol.User of Sentry Android 2.x, which Maven Central does not
 * serve. Only the fields this project sets.
 */
package io.sentry.core.protocol;

public class User {
    private String id;
    private String username;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
