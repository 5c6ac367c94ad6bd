/*
 * Signs players in through the Huawei HMS game services and hands the game server's login data to
 * the shared SDK object. initHuaWei must run first: it initialises HMS, stores the activity, and
 * registers login buttons, float-window lifecycle hooks, a billing factory and player-record
 * uploads with the SDK. Pressing login connects to HMS once, runs the HMS game login, queries the
 * player's age certification, then calls the game's login endpoint. The JSON "data" string it
 * returns is cached and passed to the SDK's login. Later presses reuse the connection and, once
 * data is cached, only repeat the age check before logging in again.
 */
package projects.tanks.android.china.partners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.GetCertificationInfoHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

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

import projects.tanks.android.sdk.ActivityListener;
import projects.tanks.android.sdk.BillingCallback;
import projects.tanks.android.sdk.BillingManager;
import projects.tanks.android.sdk.SDK;
import projects.tanks.android.sdk.UserInformationListener;

public class Huawei {
    /**
     * Written on the OkHttp callback thread and read on later login presses, hence volatile; null
     * means no server login data has been received yet, which sends the next press back through
     * the HMS game login.
     */
    private volatile String ChinaLoginDataStr;
    /**
     * The activity passed to initHuaWei, cast back to Activity for the float window and update
     * check, so those callbacks rely on initHuaWei having run.
     */
    private Context mConext;
    static String HUA_WEI_LOG_TAG = "huaweiSDK";
    /**
     * Set true only after a successful HMS connect and reset by a failed connect or by the logout
     * button, so the next login press connects again.
     */
    private boolean isTryConnectToHW = false;
    /**
     * When true, the certification query is skipped and the age check reports state 1 straight
     * away.
     */
    private boolean isRussia = false;

    public void initHuaWei(SDK sdk, Activity activity) {
        mConext = activity;

        // HMS must be initialised with the activity before the connect, login and float-window
        // calls below are made.
        HMSAgent.init(activity);

        // Login button action: logs the attempt, then starts the connect-or-reuse flow in
        // loginHuaWeiAccountPre.
        Function0<Unit> showFloatAndLoginListener = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                LogUtils.sendLogToServer(LogUtils.LOG_HUAWEI_OAUTH);
                loginHuaWeiAccountPre(activity, sdk);
                return null;
            }
        };
        Function0<Unit> hideFloatListener = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                return null;
            }
        };
        Function0<Unit> unbindButtonListener = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                return null;
            }
        };
        Function0<Unit> logoutButtonListener = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Only the connection flag is cleared; the cached login data stays, so after
                // reconnecting the flow goes straight to the age check and reuses it.
                isTryConnectToHW = false;
                return null;
            }
        };
        // Arguments go in the SDK's positional order: button label, icon, logout,
        // show-float-and-login, hide-float and unbind actions.
        sdk.configureLogin("华为登录", activity.getDrawable(projects.tanks.android.china.partners.hw.R.drawable.huawei), logoutButtonListener, showFloatAndLoginListener, hideFloatListener, unbindButtonListener);
        sdk.addActivityListener(new ActivityListener() {
            @Override
            public void onActivityCreated(@NotNull Activity activity, @Nullable Bundle bundle) {

            }

            @Override
            public void onActivityStarted(@NotNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NotNull Activity activity) {
                // Uses the stored activity, not the callback's argument, so the float window
                // always follows the activity given to initHuaWei.
                HMSAgent.Game.showFloatWindow((Activity) mConext);
            }

            @Override
            public void onActivityPaused(@NotNull Activity activity) {
                HMSAgent.Game.hideFloatWindow((Activity) mConext);
            }

            @Override
            public void onActivityRestart(@NotNull Activity activity) {

            }

            @Override
            public void onActivityDestroyed(@NotNull Activity activity) {

            }

            @Override
            public void onNewIntent(@NotNull Activity activity, @Nullable Intent intent) {

            }

            @Override
            public void onActivityResult(@NotNull Activity activity, int i, int i1, @Nullable Intent intent) {

            }
        });


        // Billing is built lazily: the SDK supplies its callback and gets a Huawei billing manager
        // bound to the same activity.
        sdk.configureBilling(new Function1<BillingCallback, BillingManager>() {
            @Override
            public BillingManager invoke(BillingCallback billingCallback) {
                return new HuaweiBillingManagerImpl(activity, billingCallback);
            }
        });


        sdk.configureUserInformation(new UserInformationListener() {
            @Override
            public void init(@NotNull String s, long l, int i, boolean b, int i1) {
                //запись для рекорда в хуавей
                GamePlayerInfo recordInfo = new GamePlayerInfo();
                // The int argument is sent as the rank and the string as the role; the remaining
                // arguments are ignored, and the save result is discarded.
                recordInfo.rank = String.valueOf(i);
                recordInfo.role = s;
                HMSAgent.Game.savePlayerInfo(recordInfo, new SaveInfoHandler() {
                    @Override
                    public void onResult(int i) {

                    }
                });

            }

            @Override
            public void onCrystalsUpdated(int i) {

            }

            @Override
            public void onScoreUpdated(int i) {
                //запись для рекорда в хуавей
                GamePlayerInfo recordInfo = new GamePlayerInfo();
                recordInfo.rank = String.valueOf(i);
                HMSAgent.Game.savePlayerInfo(recordInfo, new SaveInfoHandler() {
                    @Override
                    public void onResult(int i) {

                    }
                });
            }

            @Override
            public void onPremiumStatusUpdated(boolean b) {

            }
        });
    }

    /**
     * Three paths: not yet connected, so connect then log in; connected but no cached data, so run
     * the HMS game login; connected with cached data, so recheck age and log in with the cached
     * data.
     */
    private void loginHuaWeiAccountPre(final Activity activity, final SDK sdkInstance) {
        if ((!isTryConnectToHW)) {
            HMSAgent.connect(activity, new ConnectHandler() {
                @Override
                public void onConnect(int resultCode) {
                    // Any non-zero code is a failure; the flag stays false so the next press tries
                    // the connect again.
                    if (resultCode != 0) {
                        LogUtils.sendLogToServer(LogUtils.LOG_HUAWEI_OAUTH_FAILED + " code :" + String.valueOf(resultCode));
                        isTryConnectToHW = false;
                        Log.d(HUA_WEI_LOG_TAG, "HMS connect failed code:" + String.valueOf(resultCode));
                        Log.d(HUA_WEI_LOG_TAG, "connect huawei service failed,error:" + resultCode);
                        return;
                    }

                    // The update check runs without waiting for its result; login goes ahead right
                    // after it.
                    HMSAgent.checkUpdate((Activity) mConext, new CheckUpdateHandler() {
                        @Override
                        public void onResult(int resultCode) {
                        }
                    });
                    LogUtils.sendLogToServer(LogUtils.LOG_HUAWEI_OAUTH_SUCCESS);
                    Log.d(HUA_WEI_LOG_TAG, "HMS connected");
                    isTryConnectToHW = true;
                    loginWithHuaWei(sdkInstance);

                    Log.d(HUA_WEI_LOG_TAG, "connect huawei service success");
                }
            });
        } else {
            if (ChinaLoginDataStr == null) {
                loginWithHuaWei(sdkInstance);
            } else {
                // Cached data is sent again only if the age check succeeds, because the callback
                // is invoked on success alone.
                getAdultStatus(sdkInstance, new LoginIfCheckAdultIsSuccess(sdkInstance));
            }
        }
    }

    /**
     * Reports the anti-addiction state through the callback; on any failure it only logs, so the
     * caller's flow stops without a callback.
     */
    private void getAdultStatus(final SDK sdkInstance, final CheckAdultResult checkAdultResult) {
        if (isRussia) {
            checkAdultResult.onSuccess(1);
        } else {
            HMSAgent.Game.getCertificationInfo(new GetCertificationInfoHandler() {
                @Override
                public void onResult(int resultCode, PlayerCertificationInfo info) {
                    // Both the handler's result code and the status inside the info must be 0, and
                    // info must be non-null, before the age value is trusted.
                    if ((resultCode == 0) && (info != null)) {
                        int statusCode = info.getStatus().getStatusCode();
                        if (statusCode == 0) {
                            HMSAgent.Game.showFloatWindow((Activity) mConext);
                            int hasAdult = info.hasAdault();
                            final int antiAddictionState = toAntiAddictionState(hasAdult);
                            checkAdultResult.onSuccess(antiAddictionState);
                            LogUtils.sendLogToServer(LogUtils.LOG_CHECK_ADULT_SUCCESS + "code:" + String.valueOf(hasAdult));
                            Log.d(HUA_WEI_LOG_TAG, "Check hasAdult success code:" + String.valueOf(hasAdult));
                        } else {
                            LogUtils.sendLogToServer(LogUtils.LOG_CHECK_ADULT_FAILED + "code:" + String.valueOf(statusCode));
                            Log.d(HUA_WEI_LOG_TAG, "Check hasAdult faile code:" + String.valueOf(statusCode));
                            Log.i("huawei", "getPlayerCertificationInfo result:" + statusCode);
                        }
                    } else {
                        LogUtils.sendLogToServer(LogUtils.LOG_CHECK_ADULT_FAILED + "code:" + String.valueOf(resultCode));
                        Log.d(HUA_WEI_LOG_TAG, "Check hasAdult faile code:" + String.valueOf(resultCode));
                        Log.i("huawei", "getPlayerCertificationIntent resultCode:" + resultCode);


                    }
                }
            });
        }
    }

    /**
     * Maps the certification value to the state sent to the server: -1 gives 0, 0 gives 1, 1 gives
     * 2; any other value throws IllegalArgumentException, which escapes from the certification
     * callback.
     */
    private int toAntiAddictionState(int hasAdult) {
        switch (hasAdult) {
            case -1:
                return (0);
            case 0:
                return (1);
            case 1:
                return (2);
            default:
                throw (new IllegalArgumentException("Cannot convert hasAdult=" + hasAdult + " to anti addiction state."));
        }
    }

    private void loginWithHuaWei(final SDK sdkInstance) {
        HMSAgent.Game.login(new LoginHandler() {

            @Override
            public void onChange() {
                // A change of account restarts the game login with the same SDK, so the new player
                // goes through the whole flow.
                loginWithHuaWei(sdkInstance);
            }

            @Override
            public void onResult(int resultCode, final GameUserData userData) {
                Log.d(HUA_WEI_LOG_TAG, "HMSAgent.Game.onResult " + resultCode + " " + userData);
                // A non-zero code or missing user data ends the attempt after logging; no retry is
                // scheduled.
                if (resultCode != 0 || userData == null) {
                    LogUtils.sendLogToServer(LogUtils.LOG_LOGIN_FAILED + " code:" + String.valueOf(resultCode));
                    Log.d(HUA_WEI_LOG_TAG, "login failed,error:" + String.valueOf(resultCode));
                    Log.d(HUA_WEI_LOG_TAG, "login failed,erro:" + resultCode);
                    return;
                }
                LogUtils.sendLogToServer(LogUtils.LOG_LOGIN_SUCCESS + " code:" + String.valueOf(resultCode));

                // Only an authenticated result (getIsAuth() == 1) continues; other values end
                // silently.
                if (userData.getIsAuth() == 1) {
                    //在本地保存华为的id
                    SharedPreferences.Editor edit = mConext.getSharedPreferences(GameData.LOCAL_DATA_KEY, Context.MODE_PRIVATE).edit();
                    edit.putString(GameData.LOCAL_DATA_KEY_HUAWEI_USER_ID, userData.getPlayerId());
                    // commit writes synchronously, so the player id is on disk before the server
                    // request starts.
                    edit.commit();
                    GameData.huaweiUserData = userData;

                    receiveTokenAndLoginToGame(userData, sdkInstance);
                }
            }
        }, 1);
    }

    /**
     * Asks for the age state first, then builds the game-server login request from the HMS user
     * data and sends it asynchronously.
     */
    private void receiveTokenAndLoginToGame(final GameUserData userData, final SDK sdkInstance) {
        getAdultStatus(sdkInstance, new CheckAdultResult() {
            @Override
            public void onSuccess(int hasAdult) {
                Log.d(HUA_WEI_LOG_TAG, "HMSAgent.Game.onResult userData.getIsAuth() == 1");
                OkHttpClient adultOkHttpClient = new OkHttpClient();
                try {
                    StringBuffer requestBuilder = new StringBuffer();
                    requestBuilder.append("https://mobile.game.example/login/HuaWeiLogin.ashx");
                    requestBuilder.append("?hasAdult=");
                    requestBuilder.append(hasAdult);

                    requestBuilder.append("&ts=");
                    requestBuilder.append(userData.getTs());
                    requestBuilder.append("&playerId=");
                    requestBuilder.append(userData.getPlayerId());
                    requestBuilder.append("&playerLevel=");
                    requestBuilder.append(userData.getPlayerLevel());
                    requestBuilder.append("&playerSSign=");
                    //签名中可能含有 = / + 等字符，需要进行URL编码
                    String infoSign = URLEncoder.encode(userData.getGameAuthSign(), ("utf-8"));
                    requestBuilder.append(infoSign);
                    String requestUrl = requestBuilder.toString();
                    //签名不写入日志
                    String loggedUrl = requestUrl.substring(0, requestUrl.length() - infoSign.length());
                    Log.d(HUA_WEI_LOG_TAG, loggedUrl);

                    LogUtils.sendLogToServer(LogUtils.LOG_SEND_GET_USER_DETAIL_REQUEST + " url:" + loggedUrl);
                    Request request = new Request.Builder().get().url(requestUrl).build();
                    adultOkHttpClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            LogUtils.sendLogToServer(LogUtils.LOG_GET_USER_DETAIL_FAILED + " error:" + e.getMessage());
                            Log.d(HUA_WEI_LOG_TAG, e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The body is read on OkHttp's worker thread, so the cache write and
                            // the SDK login below also run off the main thread; the HTTP status is
                            // not checked.
                            String responseServer = response.body().string();
                            LogUtils.sendLogToServer(LogUtils.LOG_GET_USER_DETAIL_SUCCESS);
                            try {
                                JSONObject jsonObject = new JSONObject(responseServer);
                                // A response without a "data" string throws JSONException, which
                                // is only printed: nothing is cached and the SDK login is not
                                // called.
                                ChinaLoginDataStr = jsonObject.getString("data");
                                Log.d(HUA_WEI_LOG_TAG, "get user detail success");
                                sdkInstance.login(ChinaLoginDataStr);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Age-check callback for repeat logins: ignores the state value and logs in with the cached
     * server data.
     */
    private class LoginIfCheckAdultIsSuccess implements CheckAdultResult {

        private final SDK sdkInstance;

        public LoginIfCheckAdultIsSuccess(SDK sdkInstance) {
            this.sdkInstance = sdkInstance;
        }

        @Override
        public void onSuccess(int hasAdult) {
            sdkInstance.login(ChinaLoginDataStr);
        }
    }
}
