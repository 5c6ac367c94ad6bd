/*
 * Connects the game's SDK object to the vivo union SDK for sign-in, exit and billing, and logs
 * analytics events through Flurry. init wires the SDK with privacy text, a login button, exit
 * dialogs, an activity listener, user-information hooks and a factory for VIVOBillingManagerImpl.
 * initPartnerSDK starts the vivo SDK on the Application and should run before any login. A login
 * registers one vivo account callback, starts vivo sign-in and, once real-name info returns, saves
 * the vivo open id to shared preferences. It then calls the partner HTTP login endpoint and passes
 * the returned token string to sdk.login, while any cancel or failure runs onLoginFailed. The
 * billing manager later reads the saved open id as the buyer's uid.
 */
package com;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.welraria.xiaomi.GameData;
import com.vivo.VivoUnionHelper;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import projects.tanks.android.china.partners.vivo.R;
import projects.tanks.android.sdk.ActivityListener;
import projects.tanks.android.sdk.BillingCallback;
import projects.tanks.android.sdk.BillingManager;
import projects.tanks.android.sdk.SDK;
import projects.tanks.android.sdk.UserInformationListener;

public class VIVO {
    static String VIVO_SDK_TAG = "VIVOSDK";

    /**
     * The system property naming the partner's HTTP API (login, orders, product list) as a base
     * URL, for example http://127.0.0.1:8090. Without it the partner's own host is used.
     */
    public static final String PARTNER_API_PROPERTY = "obraro.partner.api";

    /**
     * The property is read on every call, so setting it at runtime changes the host for all later
     * login, order and product-list requests; when it is absent the built-in default host is
     * returned.
     */
    static String partnerApiUrl() {
        return System.getProperty(PARTNER_API_PROPERTY, "https://open-api.game.example");
    }
    /**
     * Holds the Activity passed to init; loginWithPartner casts it back to Activity, so init must
     * run before login.
     */
    private Context mContext;

    private boolean isConnected = false;
    private boolean isLogin = false;

    /**
     * Created on the first login and kept, so the account callback is registered with vivo only
     * once however often login is called.
     */
    private VivoAccountCallback mVivoAccountCallback;
    /**
     * Holds 0, 1 or 2 from changeToCommonAdultValue; it is set just before the login request is
     * built and logged again when the response arrives.
     */
    private int hasAdult;
    /**
     * The "data" string from the partner login response, handed to sdk.login as the game's login
     * token.
     */
    private String ChinaLoginDataStr;

    /** Runs when a sign-in is cancelled or fails (the WebView build's launch screen sets it). */
    public Runnable onLoginFailed = () -> { };

    /**
     * Every callback registered here captures both sdk and activity, so they stay bound to this
     * Activity instance.
     */
    public void init(SDK sdk, Activity activity){
        mContext = activity;

        new FlurryAgent.Builder().withLogEnabled(true).build(mContext,"FLURRY_API_KEY");

        // A Java implementation of a Kotlin Function0<Unit>; returning null satisfies the
        // signature, and this handler takes no action.
        Function0<Unit> onExitCancel =new Function0<Unit>() {
            @Override
            public Unit invoke() {

                return null;
            }
        };


        // Switching accounts reruns the whole partner sign-in, reusing the already registered
        // account callback.
        Function0<Unit> onChangeAccount =new Function0<Unit>() {
            @Override
            public Unit invoke() {
                login(sdk);
                return null;
            }
        };
        Function0<Unit> onLogout =new Function0<Unit>() {
            @Override
            public Unit invoke() {
                return null;
            }
        };

        // Opens vivo's exit dialog; confirming tells the SDK the user logged out, while cancelling
        // leaves the game as it was.
        Function0<Unit> exitCallback =new Function0<Unit>() {
            @Override
            public Unit invoke() {
                VivoUnionSDK.exit(activity, new VivoExitCallback() {
                    @Override
                    public void onExitConfirm() {
                        sdk.userConfirmLogout();
                    }

                    @Override
                    public void onExitCancel() {
                    }

                });

                return null;
            }
        };

        sdk.configurePrivacyText(new Function0<String>() {
            @Override
            public String invoke() {
                return activity.getString(R.string.privacy);
            }
        });

        // The four handlers are passed in this order: exit cancel, account change, logout, then
        // exit.
        sdk.configureLogin(activity.getString(R.string.vivo_login), activity.getDrawable(R.drawable.vivo), onExitCancel, onChangeAccount,  onLogout, exitCallback);

        sdk.configureEntranceDescription("客服QQ：1000000001");

        sdk.addActivityListener(new ActivityListener() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityRestart(Activity activity) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                destroySDK();
            }

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

            }

            @Override
            public void onNewIntent(Activity activity, Intent intent) {

            }
        });

        // Each time the SDK asks for billing, a new VIVOBillingManagerImpl is built around this
        // activity and the callback the SDK supplies.
        sdk.configureBilling(new Function1<BillingCallback, BillingManager>() {
            @Override
            public BillingManager invoke(BillingCallback cb) {
                return new VIVOBillingManagerImpl( activity, cb);
            }
        });


        sdk.configureUserInformation(new UserInformationListener() {
            @Override
            public void init(String pathToTextureCache, long uid, int rank, boolean premium, int crystals) {

            }

            @Override
            public void onPremiumStatusUpdated(boolean status) {

            }

            @Override
            public void onCrystalsUpdated(int totalCrystals) {

            }

            @Override
            public void onScoreUpdated(int score) {

            }
        });

        // Unlike exitCallback, cancelling vivo's dialog here calls the cancel handler the SDK
        // passed in, so the game can resume after a declined exit.
        sdk.configureOnRequestApplicationExit(new Function1<Function0<Unit>, Unit>() {
            @Override
            public Unit invoke(Function0<Unit> onExitCancel) {
                VivoUnionSDK.exit(activity, new VivoExitCallback() {
                    @Override
                    public void onExitConfirm() {
                        sdk.userConfirmLogout();
                    }

                    @Override
                    public void onExitCancel() {
                        onExitCancel.invoke();
                    }

                });

                return null;
            }
        });
    }

    /**
     * Must run on the Application before login, because the login and payment calls go through the
     * vivo SDK started here.
     */
    public void initPartnerSDK(SDK sdk, Application application) {
        Log.d(VIVO_SDK_TAG, "initsdk");


        VivoUnionHelper.initSdk(application, false);

        VivoUnionHelper.registerMissOrderEventHandler(application, new MissOrderEventHandler() {
            @Override
            public void process(List list) {
            }
        });
    }

    private void destroySDK() {

    }

    /**
     * Two-stage sign-in: vivo account login, then a real-name lookup, then the partner server
     * login; each stage starts only from the callback of the previous one.
     */
    private void loginWithPartner(SDK sdk) {
        setFlurryData("begin_login", null);
        // Registration happens once; later calls skip this block and only start a new vivo login,
        // whose result reaches the same callback.
        if(mVivoAccountCallback == null) {
            mVivoAccountCallback = new VivoAccountCallback() {
                @Override
                public void onVivoAccountLogin(String vivoName, String vivoOpenId, String authToken) {
                    //login成功
                    VivoUnionHelper.reportRoleInfo(new VivoRoleInfo(vivoOpenId, "角色等级", "角色名称", "区服ID", "区服名称"));
                    // The real-name lookup has to succeed first because its result decides the
                    // hasAdult value sent to the server.
                    VivoUnionSDK.getRealNameInfo((Activity)mContext, new VivoRealNameInfoCallback() {
                        @Override
                        public void onGetRealNameInfoSucc(boolean ifRealNameAuth, int age) {
                            Log.d(VIVO_SDK_TAG, "login xiaomi finished:");
                            // Saves the vivo open id under the key that VIVOBillingManagerImpl
                            // reads as the uid for orders and role info; commit writes it
                            // synchronously.
                            SharedPreferences settings = mContext.getSharedPreferences(GameData.LOCAL_DATA_KEY, 0);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString(GameData.LOCAL_DATA_KEY_XIAOMI_USER_ID, vivoOpenId);
                            editor.commit();

                            OkHttpClient okHttpClient = new OkHttpClient();
                            Log.d(VIVO_SDK_TAG, "http request authToken received");
                            final StringBuffer buffer = new StringBuffer();
                            // An unverified user gives 0, verified age 16 gives 1, and verified
                            // age 30 gives 2.
                            hasAdult =changeToCommonAdultValue(ifRealNameAuth,age);
                            // The URL is the partner base, the login path, then uid, authtoken and
                            // hasAdult as query values, appended as received.
                            buffer.append(VIVO.partnerApiUrl() + "/tank-vivo-mobile/api/login?uid=");
                            buffer.append(vivoOpenId);
                            buffer.append("&authtoken=");
                            buffer.append(authToken);
                            buffer.append("&hasAdult=");
                            buffer.append(hasAdult);
                            Call call = okHttpClient.newCall(new Request.Builder().get().url(buffer.toString()).build());
                            Log.d(VIVO_SDK_TAG, "http request for uid:" + vivoOpenId);
                            // enqueue runs the request on an OkHttp worker thread, so
                            // onLoginFailed and sdk.login are called off the main thread.
                            call.enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("userid",vivoOpenId);
                                    params.put("reason:",e.getMessage());
                                    setFlurryData("login_failed", params);
                                    Log.d(VIVO_SDK_TAG, e.getMessage());
                                    // A network failure ends the sign-in, and sdk.login is not
                                    // called.
                                    onLoginFailed.run();
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    // The body is read into a string in full before parsing.
                                    final String jsonStr = response.body().string();

                                    try {
                                        JSONObject jsonObject = new JSONObject(jsonStr);
                                        // getString throws JSONException when "data" is missing or
                                        // cannot be read as a string, which sends control to the
                                        // parse-failure branch.
                                        ChinaLoginDataStr = jsonObject.getString("data");
                                        Map<String, String> userExtraData = new HashMap<String, String>();
                                        userExtraData.put("userToken", ChinaLoginDataStr);
                                        Log.d(VIVO_SDK_TAG, "anti:" + hasAdult);

                                        sdk.login(ChinaLoginDataStr);

                                        setFlurryData("login_successful",userExtraData);

                                    } catch (JSONException e) {
                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("userid",vivoOpenId);
                                        params.put("reason:",e.getMessage());
                                        setFlurryData("login_success_but_parse_failed", params);
                                        Log.d(VIVO_SDK_TAG, "parse error:" + e.getMessage());
                                        onLoginFailed.run();
                                        e.printStackTrace();
                                    }
                                    Log.d(VIVO_SDK_TAG, "login result from server received");
                                }
                            });

                        }

                        @Override
                        public void onGetRealNameInfoFailed() {
                            // A failed real-name lookup ends the sign-in before any server request
                            // is made.
                            onLoginFailed.run();
                        }
                    });
                }

                @Override
                public void onVivoAccountLogout(int retCode) {
                    //账号退出回调

                }

                @Override
                public void onVivoAccountLoginCancel() {
                    //账号登录取消回调
                    onLoginFailed.run();
                }
            };

            VivoUnionSDK.registerAccountCallback((Activity)mContext, mVivoAccountCallback);
        }
        // This runs on every call, including the first once registration is done; the result
        // arrives in mVivoAccountCallback.
        VivoUnionHelper.login((Activity) mContext);
    }

    /**
     * The public entry point for sign-in, also called by the account-change handler registered in
     * init.
     */
    public void login(SDK sdk) {
        loginWithPartner(sdk);
    }

    /**
     * A null params becomes a new map; otherwise the caller's own map is filled with the base
     * fields before the event is sent.
     */
    private void setFlurryData(String eventName, Map<String, String> params) {
        if(params == null) {
            params = new HashMap<String, String>();
        }
        setFlurryBaseData(params);
        FlurryAgent.logEvent(eventName, params);
    }

    /**
     * Adds the device brand, model and OS release plus the app version name; a failed version
     * lookup is only printed, and the event is still logged without verCode.
     */
    private Map<String, String> setFlurryBaseData(Map<String, String> params) {
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("osVer", Build.VERSION.RELEASE);
        params.put("brand", Build.BRAND);
        // Add the app version name to the analytics
        try {
            params.put("verCode", mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * Maps the real-name result to the value sent to the login server: 0 when not verified, 1 for
     * a verified age under 18, 2 otherwise.
     */
    private int changeToCommonAdultValue(boolean ifRealNameAuth, int age ){
        if(!ifRealNameAuth){
            return 0;
        }else{
            if(age < 18){
                return 1;
            }else{
                return 2;
            }
        }
    }

}
