/*
 * Stand-in for com.vivo.unionsdk.open.VivoUnionSDK of the vivo Union SDK, which Maven Central does
 * not serve. Only the members this project calls. There is no vivo account here: a login ends in
 * onVivoAccountLoginCancel, unless a test's own call to setTestAccount has set one (then
 * onVivoAccountLogin with it). The real-name query answers "not verified" unless the test account
 * says otherwise; the exit dialog is confirmed at once; every payment ends unpaid (-1, canceled).
 * Callbacks come on the main looper. Nothing leaves this machine.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public final class VivoUnionSDK {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static VivoAccountCallback accountCallback;
    private static String testName;
    private static String testOpenId;
    private static String testAuthToken;
    private static boolean testRealName;
    private static int testAge;

    private VivoUnionSDK() {
    }

    /**
     * Sets the account that the next logins sign in with, and its real-name state; null openId
     * means no account. For tests only.
     */
    public static synchronized void setTestAccount(String name, String openId, String authToken, boolean realName, int age) {
        testName = name;
        testOpenId = openId;
        testAuthToken = authToken;
        testRealName = realName;
        testAge = age;
    }

    public static void initSdk(Context context, String appId, boolean debug) {
    }

    public static synchronized void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static synchronized void login(Activity activity) {
        final VivoAccountCallback callback = accountCallback;
        if (callback == null) {
            return;
        }
        final String name = testName;
        final String openId = testOpenId;
        final String authToken = testAuthToken;
        MAIN.post(() -> {
            if (openId == null) {
                callback.onVivoAccountLoginCancel();
            } else {
                callback.onVivoAccountLogin(name, openId, authToken);
            }
        });
    }

    public static synchronized void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        final boolean realName = testOpenId != null && testRealName;
        final int age = realName ? testAge : 0;
        MAIN.post(() -> callback.onGetRealNameInfoSucc(realName, age));
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        MAIN.post(callback::onExitConfirm);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        final OrderResultInfo result = new OrderResultInfo(payInfo.getCpOrderNumber(), -1);
        MAIN.post(() -> callback.onVivoPayResult(-1, result));
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
    }

    public static void reportOrderComplete(List<String> orderNumbers, boolean all) {
    }
}
