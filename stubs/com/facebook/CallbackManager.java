/*
 * Stand-in for com.facebook.CallbackManager of the Facebook SDK (see
 * com.facebook.login.LoginManager for why). The login's outcome comes from LoginManager itself, so
 * no activity result is Facebook's here.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
