/*
 * Stand-in for io.fabric.sdk.android.Fabric, which Maven Central does not serve. Only the member
 * this project calls: the kits are taken and nothing is started, as no reports leave this machine.
 */
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
