package com.vivo;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

/**
 * The game's entry to vivo's Union SDK: the SDK's calls with the game's app id filled in.
 */
public final class VivoUnionHelper {
    /** The game's app id at vivo; vivo issues it, the code does not hold it. */
    public static final String APP_ID = "";

    private VivoUnionHelper() {
    }

    public static void initSdk(Context context, boolean debug) {
        VivoUnionSDK.initSdk(context, APP_ID, debug);
    }

    /** Asks vivo to sign the player in; the account callback registered before hears the result. */
    public static void login(Activity activity) {
        VivoUnionSDK.login(activity);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        VivoUnionSDK.payV2(activity, payInfo, callback);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        VivoUnionSDK.registerMissOrderEventHandler(context, handler);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        VivoUnionSDK.reportRoleInfo(roleInfo);
    }
}
