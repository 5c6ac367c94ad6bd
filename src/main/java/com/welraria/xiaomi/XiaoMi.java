/*
 * Bridges the game's SDK object to the MiCommplatform game center SDK. initPartnerSDK registers
 * the app with the platform using the application object. init wires login, activity lifecycle,
 * billing and user-information hooks into the SDK, and keeps the activity in mConext for later
 * platform calls. When the SDK fires its login action, the platform login runs. On success the
 * platform user id is saved to shared preferences for the billing class, then sent with the
 * session id to the game's login server, whose returned data string completes the SDK login. init
 * must run before any login, because the login and lifecycle calls cast mConext to Activity.
 */
package com.welraria.xiaomi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.io.IOException;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import projects.tanks.android.china.partners.xiaomi.R;
import projects.tanks.android.sdk.ActivityListener;
import projects.tanks.android.sdk.BillingCallback;
import projects.tanks.android.sdk.BillingManager;
import projects.tanks.android.sdk.SDK;
import projects.tanks.android.sdk.UserInformationListener;

public class XiaoMi {

    private int hasAdult;
    private boolean isConnected = false;
    private boolean isLogin = false;
    /**
     * Holds the activity passed to init and stays null until init runs; every platform call that
     * needs an Activity casts this field.
     */
    private Context mConext;
    /**
     * Latest data string from the login server, written on an OkHttp background thread just before
     * it is handed to sdk.login.
     */
    private String ChinaLoginDataStr;


    static String XIAO_MI_LOG_TAG = "XiaoMiSDK";

    /**
     * Expects the game's main activity. Of the four login callbacks, only loginAction does work by
     * starting the platform login; the other three return without effect.
     */
    public void init(final SDK sdk, final Activity activity) {
        this.mConext = activity;
        Function0<Unit> backToGame = new Function0<Unit>() {
            public Unit invoke() {
                return null;
            }
        };
        Function0<Unit> loginAction = new Function0<Unit>() {
            public Unit invoke() {
                XiaoMi.this.login(sdk);
                return null;
            }
        };
        Function0<Unit> changeUser = new Function0<Unit>() {
            public Unit invoke() {
                return null;
            }
        };
        Function0<Unit> exit = new Function0<Unit>() {
            public Unit invoke() {
                return null;
            }
        };

        Resources resources = activity.getResources();
        // The login entry's label and icon come from this module's resources.
        sdk.configureLogin(resources.getString(R.string.xiaomi_login), resources.getDrawable(R.drawable.xiaomi), backToGame, loginAction, changeUser, exit);

        // Only creation and destruction are forwarded to the platform; the other lifecycle hooks
        // do nothing.
        sdk.addActivityListener(new ActivityListener() {
            @Override
            public void onActivityCreated(@NotNull Activity activity, @Nullable Bundle savedInstanceState) {
                // Passes the activity stored by init, not the callback argument, so the platform
                // always sees the init activity.
                MiCommplatform.getInstance().onMainActivityCreate((Activity) XiaoMi.this.mConext);
            }

            @Override
            public void onActivityStarted(@NotNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NotNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NotNull Activity activity) {

            }

            @Override
            public void onActivityRestart(@NotNull Activity activity) {

            }

            @Override
            public void onNewIntent(@NotNull Activity activity, @Nullable Intent intent) {

            }

            @Override
            public void onActivityDestroyed(@NotNull Activity activity) {
                destroySDK();
            }

            @Override
            public void onActivityResult(@NotNull Activity activity, int requestCode, int resultCode, @Nullable Intent data) {

            }
        });

        // The SDK builds the billing manager through this factory and hands it its own callback.
        // Each call creates a new XiaoMiBillingManagerImpl bound to the init activity, which the
        // billing class later casts to Activity for payment.
        sdk.configureBilling(new Function1<BillingCallback, BillingManager>() {
            @Override
            public BillingManager invoke(BillingCallback billingCallback) {
                return new XiaoMiBillingManagerImpl((Context) activity, billingCallback);
            }
        });

        // Player data updates from the SDK are accepted and ignored.
        sdk.configureUserInformation(new UserInformationListener() {
            @Override
            public void init(@NotNull String s, long l, int i, boolean b, int i1) {
                return;
            }

            @Override
            public void onCrystalsUpdated(int i) {
                return;
            }

            @Override
            public void onPremiumStatusUpdated(boolean b) {
                return;
            }

            @Override
            public void onScoreUpdated(int i) {
                return;
            }

        });


    }


    /**
     * Registers the app id and key with the platform using the Application, so this can run before
     * any activity exists.
     */
    public void initPartnerSDK(SDK sdk, Application application) {
        Log.d("xiaomisdk","initsdk");
        MiAppInfo appInfo = new MiAppInfo();//app基本信息
        appInfo.setAppId("YOUR_XIAOMI_APP_ID");//你的应用"APPID"
        appInfo.setAppKey("YOUR_XIAOMI_APP_KEY");//你的应用对应的"APPKEY"


        // Platform init reports completion asynchronously through this listener.
        MiCommplatform.Init(application,appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> arg0, int code) {
                // Set whatever result code is passed in, since code is not checked.
                isConnected = true;
                return;
            }

            @Override
            public void onMiSplashEnd() {
                return;
            }
        });
    }

    /**
     * Forwards main activity destruction to the platform; called from the onActivityDestroyed
     * hook.
     */
    private void destroySDK() {
        MiCommplatform.getInstance().onMainActivityDestory();
    }

    /**
     * Shows the platform login over the init activity and routes its result code. Only 0 continues
     * to the server login. -12, -18006 and -102 are just logged, and any other code is ignored, so
     * the SDK hears nothing unless the login succeeds.
     */
    private void loginWithPartner(final  SDK sdk) {
        MiCommplatform.getInstance().miLogin((Activity)this.mConext, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo arg1) {
                Log.d(XIAO_MI_LOG_TAG,"login xiaomi finished:" + code);
                switch(code){
                    case 0:
                        // The uid is committed synchronously before the server request, so a later
                        // pay call can read it as playerId even if the server login then fails.
                        SharedPreferences prefs = XiaoMi.this.mConext.getSharedPreferences(GameData.LOCAL_DATA_KEY, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(GameData.LOCAL_DATA_KEY_XIAOMI_USER_ID,arg1.getUid());
                        editor.commit();

                        String uid = arg1.getUid();
                        // A new OkHttpClient is created for each successful platform login.
                        OkHttpClient client = new OkHttpClient();
                        Log.d(XIAO_MI_LOG_TAG, "http request for uid:" + uid);
                        StringBuffer builder = new StringBuffer();
                        // uid and session id are appended without URL encoding, so the request
                        // relies on both holding only URL-safe characters.
                        builder.append("https://login.mobile.gameserver.example/Login/LoginXiaomi?uid=");
                        builder.append(uid);
                        builder.append("&session=");
                        builder.append(arg1.getSessionId());
                        Call call = client.newCall(new  Request.Builder().get().url(builder.toString()).build());
                        Log.d(XIAO_MI_LOG_TAG, "http request enqueued");
                        // enqueue returns at once; the callbacks below run on an OkHttp background
                        // thread, so sdk.login is invoked off the main thread.
                        call.enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // A network failure is only logged, and the SDK gets no signal, so
                                // the player stays logged out.
                                Log.d(XIAO_MI_LOG_TAG, "login request failed", e);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {

                                // The whole body is read as text whatever the HTTP status; a body
                                // that is not JSON ends in the JSONException branch.
                                String responseText = response.body().string();
                                try {
                                    JSONObject res = new JSONObject(responseText);
                                    // The server must answer with a JSON object whose data field
                                    // is a string; that string goes unchanged to sdk.login.
                                    ChinaLoginDataStr =  res.getString("data");
                                    Log.d(XIAO_MI_LOG_TAG, "login data received");
                                    sdk.login(ChinaLoginDataStr);

                                } catch (JSONException e) {
                                    Log.d(XIAO_MI_LOG_TAG, "parse error:" + e.getMessage());
                                    e.printStackTrace();
                                }

                                Log.d(XIAO_MI_LOG_TAG, "login result from server received");
                            }
                        });

                        break;
                    case -12:
                        Log.d(XIAO_MI_LOG_TAG, "login xiaomi canceled:" + code);
                        break;
                    case -18006:
                        Log.d(XIAO_MI_LOG_TAG, "login xiaomi failed:" + code);
                        break;
                    case -102:
                        Log.d(XIAO_MI_LOG_TAG, "login xiaomi failed:" + code);
                        break;
                    default:
                        break;
                }
            }
        });
    }



    /**
     * Target of the SDK's loginAction; delegates straight to the platform login.
     */
    private void login(final  SDK sdk) {
        loginWithPartner(sdk);
    }



    /**
     * Maps a platform adult status to the common scale: 407 gives 2, while 408 and every other
     * value give 1, so for example 0 also maps to 1.
     */
    private int changeToCommonAdultValue(int adult) {
        int common_adult = 0;
        switch (adult) {
            case 407:
                common_adult = 2;
                break;
            case 408:
                common_adult = 1;
                break;
            default:
                common_adult = 1;
                break;
        }
        return common_adult;
    }


}
