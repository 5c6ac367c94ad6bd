/*
 * Runs the launch screen. It styles the system bars for the running API level and loads a local
 * HTML page into a WebView. It then shows either the license panel or the play panel, depending on
 * whether acceptance is stored in shared preferences, and wires buttons to listener objects that
 * receive views boxed in ValueRef holders. A non-cancelable progress dialog is prepared for
 * sign-in, and the VIVO object is initialized against ChinaSDKService.INSTANCE. That service's
 * login answers go to callbackHolder's callback until onDestroy swaps in a no-op handler.
 */
package com.obraro.webview;

import holder.CallbackHolder;

import ref.ValueRef;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import huawei.ActionClickListener;
import huawei.GameData;
import com.VIVO;

import callbacks.JsCallback;

import launch.AgreementButtonListener;
import launch.LaunchCallback;
import launch.LaunchWebViewClient;
import launch.LicenseButtonListener;
import launch.OfflineButtonListener;

import projects.tanks.android.sdk.impl.ChinaSDKService;

public final class LaunchActivity extends Activity {
    public LaunchActivity hostActivity;
    public final VIVO vivo = new VIVO();
    /**
     * Cleared after the page load starts and on sign-in failure; nothing in this class sets it
     * true.
     */
    public boolean isLoading;
    public ProgressDialog loginDialog;

    /**
     * Always 0; assigned once in the static initializer.
     */
    public static final int INITIAL_FLAG;

    public final CallbackHolder callbackHolder;

    /**
     * Built in the constructor so the login callback exists before onCreate hands it to
     * ChinaSDKService.
     */
    public LaunchActivity() {
        callbackHolder = new CallbackHolder(new LaunchCallback(0, this));
    }

    /**
     * Only forwards to Activity; no request code is handled here.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowController.activity = this;

        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        DecorViewWrapper decorViewCompat = new DecorViewWrapper(decorView);
        int i = Build.VERSION.SDK_INT;
        // Pick the system bar controller matching the platform version
        WindowController controller;
        // Checks run from newest to oldest, so API 29 fails the first test and gets
        // Api26WindowController, while API 22 gets DefaultWindowController.
        if (i >= 30) {
            controller = new Api30WindowController(window, decorViewCompat);
        } else if (i >= 26) {
            controller = new Api26WindowController(window, decorViewCompat);
        } else if (i >= 23) {
            controller = new Api23WindowController(window, decorViewCompat);
        } else {
            controller = new DefaultWindowController(window, decorViewCompat);
        }


        // Both calls run before setContentView inflates the layout.
        controller.setupWindow();
        controller.setupInsets();


        setContentView(2131165184);

        hostActivity = this;
        // Exits the process right after the layout is set, before any view is wired or the SDK is
        // initialized.
        if (GameData.isExit) {
            System.exit(0);
        }
        loginDialog = new ProgressDialog(this);
        // Views handed to listeners are boxed in ValueRef holders; the listeners get the holder,
        // and reads in this method go through its value field.
        ValueRef relativeLayout = new ValueRef();
        relativeLayout.value = findViewById(2131034161);
        ValueRef img_offline_close_button_forgame = new ValueRef();
        img_offline_close_button_forgame.value = findViewById(2131034168);
        Button btn_show_agreement_panel1 = findViewById(2131034153);
        ValueRef webview = new ValueRef();
        webview.value = findViewById(2131034209);
        ValueRef btn_read_and_agree = new ValueRef();
        btn_read_and_agree.value = findViewById(2131034176);
        ValueRef relativeLayout2 = new ValueRef();
        relativeLayout2.value = findViewById(2131034185);
        TextView tvGameName = findViewById(2131034201);
        String gameName = getString(2131296275);
        ImageButton btn_close_webview = findViewById(2131034154);

        int screenDPI = getResources().getDisplayMetrics().densityDpi;

        tvGameName.setText(gameName);
        // -1 as an ARGB int is 0xFFFFFFFF, opaque white.
        tvGameName.setTextColor(-1);
        tvGameName.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 11);

        ((WebView) webview.value).getSettings().setJavaScriptEnabled(true);
        ((WebView) webview.value).getSettings().setDomStorageEnabled(true);
        ((WebView) webview.value).setWebChromeClient(new WebChromeClient());
        LaunchWebViewClient webViewClient = new LaunchWebViewClient();

        // Receives the show-agreement and read-and-agree buttons; it is attached to the client at
        // the assignment below, before the client is set on the WebView.
        JsCallback jsCallbackInterface = new JsCallback(btn_show_agreement_panel1, btn_read_and_agree);
        // Show the license panel until the license has been accepted
        if (getSharedPreferences(GameData.LOCAL_DATA_KEY, 0).getBoolean(GameData.LOCAL_DATA_KEY_IS_ACCEPT_LICENSE, false)) {
            ((RelativeLayout) relativeLayout.value).setVisibility(4);
            ((RelativeLayout) relativeLayout2.value).setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout) relativeLayout.value).setVisibility(View.VISIBLE);
            ((RelativeLayout) relativeLayout2.value).setVisibility(4);
        }
        webViewClient.callback = jsCallbackInterface;

        ((WebView) webview.value).setWebViewClient(webViewClient);

        // Random query parameter keeps the page from being served from a cache
        String url = "file:///android_asset/index.html?ran=" + Math.random();
        ((WebView) webview.value).loadUrl(url);
        isLoading = false;
        ((WebView) webview.value).setBackgroundColor(Color.rgb(0xee, 0xee, 0xee));
        WebSettings settings = ((WebView) webview.value).getSettings();
        // 2 is WebSettings.LOAD_NO_CACHE.
        settings.setCacheMode(2);

        ((Button) findViewById(2131034155)).setOnClickListener(new OfflineButtonListener(this, img_offline_close_button_forgame));
        ((Button) findViewById(2131034152)).setOnClickListener(new LicenseButtonListener(webview, relativeLayout, relativeLayout2, this));
        // "Read and agree" accepts the licence as the Accept button does, which also closes the agreement.
        ((Button) btn_read_and_agree.value).setOnClickListener(new LicenseButtonListener(webview, relativeLayout, relativeLayout2, this));

        ((ImageButton) img_offline_close_button_forgame.value).setOnClickListener(new ActionClickListener(1, this));

        // Both agreement buttons share one listener class and differ only in the final argument: 0
        // for the show button, 1 for the close button.
        btn_show_agreement_panel1.setOnClickListener(new AgreementButtonListener(this, relativeLayout, webview, btn_show_agreement_panel1, btn_read_and_agree, 0));
        btn_close_webview.setOnClickListener(new AgreementButtonListener(this, relativeLayout, webview, btn_show_agreement_panel1, btn_read_and_agree, 1));
        loginDialog.setMessage("\u767b\u5f55\u4e2d....");
        // Not cancelable, so the back key cannot close it; in this class only the sign-in failure
        // path dismisses it.
        loginDialog.setCancelable(false);
        // Play signs in through vivo: its SDK set up as the China build's is, with the partner
        // login's answer handed to this screen's callback.
        vivo.initPartnerSDK(ChinaSDKService.INSTANCE, getApplication());
        vivo.init(ChinaSDKService.INSTANCE, this);
        // Registered after both init calls, pointing login answers at the LaunchCallback built in
        // the constructor.
        ChinaSDKService.INSTANCE.setLoginHandler(callbackHolder.callback);
        // A cancelled or failed sign-in closes the dialog and brings Play back.
        vivo.onLoginFailed = () -> runOnUiThread(() -> {
            // Work is posted with runOnUiThread, so the dialog and layout change on the main
            // thread whichever thread runs the hook.
            loginDialog.dismiss();
            isLoading = false;
            ((RelativeLayout) relativeLayout2.value).setVisibility(View.VISIBLE);
        });
    }

    @Override
    public final void onDestroy() {
        // The handler cannot be null: a no-op drops answers that come after this screen is gone.
        ChinaSDKService.INSTANCE.setLoginHandler(data -> kotlin.Unit.INSTANCE);
        super.onDestroy();
    }

    static {
        // INITIAL_FLAG is final and set only here, to 0.
        int i = 0;
        INITIAL_FLAG = i;
    }
}
