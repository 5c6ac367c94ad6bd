/*
 * Stand-in for com.google.android.gms.ads.identifier.AdvertisingIdClient of Google Play services,
 * which Maven Central does not serve. With no Play services here, as on such a device, asking for
 * the id throws.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {
    public static final class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("Google Play services are not available");
    }
}
