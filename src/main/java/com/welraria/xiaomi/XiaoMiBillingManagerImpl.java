/*
 * Implements the game SDK's BillingManager on top of the MiCommplatform payment flow and the
 * game's order and goods servers. A purchase first asks the order server to create an order,
 * passing the platform user id that the login flow stored in shared preferences. It then starts
 * the platform payment with the returned order id and channel product code, and reports the
 * outcome through the BillingCallback given at construction. getItemsInfo fetches the channel's
 * goods list and converts each entry's price into an ItemInfo. Server replies are handled on
 * OkHttp background threads, so the item list callback and the payment start happen there.
 */
package com.welraria.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import projects.tanks.android.sdk.BillingCallback;
import projects.tanks.android.sdk.BillingManager;
import projects.tanks.android.sdk.ItemInfo;
import projects.tanks.android.sdk.PurchasedItem;

public class XiaoMiBillingManagerImpl implements BillingManager {

    private BillingCallback billingCallback;
    private Context mContext;

    static String XIAO_MI_SDK_TAG = "XiaoMiSDK";

    /**
     * context must be an Activity, because pay casts it for the platform payment; XiaoMi passes
     * its init activity.
     */
    public XiaoMiBillingManagerImpl(Context context, BillingCallback billingCallback) {
        this.billingCallback = billingCallback;
        this.mContext = context;
    }


    /**
     * Delegates to pay, boxing the long product id to Long.
     */
    @Override
    public void purchase(long productId) {

        pay(productId);

    }

    @Override
    public void consume(@NotNull String s) {
        // Reports the token as consumed with result 0 at once, with no server or platform call.
        this.billingCallback.onConsumed(s, 0);
    }

    @Override
    public void getPurchasedItems(@NotNull Function1<? super PurchasedItem, Unit> callback) {
        // Returns without invoking the callback, so no purchased items are restored through this
        // path.
        return;
    }





    /**
     * Creates a server order, then starts the platform payment for it. Both steps are
     * asynchronous, so purchase returns before either finishes. Failures before the payment result
     * only log, and no BillingCallback method is called for them.
     */
    public void pay(final Long itemId) {
        OkHttpClient client = new OkHttpClient();
        Log.d(XIAO_MI_SDK_TAG, "call the pay function:" + itemId);
        try {
            StringBuffer builder = new StringBuffer();
            // Package info supplies versionCode for the order. If it cannot be found, the catch at
            // the end aborts the purchase before any request is sent.
            PackageInfo packageInfo = this.mContext.getPackageManager().getPackageInfo(this.mContext.getPackageName(), 0);
            SharedPreferences prefs = this.mContext.getSharedPreferences(GameData.LOCAL_DATA_KEY, Context.MODE_PRIVATE);
            // Empty string when no platform login has stored a uid yet; the order is then
            // requested with an empty playerId.
            String playerid = prefs.getString(GameData.LOCAL_DATA_KEY_XIAOMI_USER_ID,"");
            // Query values are appended without URL encoding, and Build.BRAND is sent as
            // device_id. For example, item 1001 with uid u1 and versionCode 5 yields
            // product_id=1001, playerId=u1 and version_id=5.
            builder.append("https://payment.mobile.gameserver.example/order/create/?game=3dtank&product_id=");
            builder.append(itemId);
            builder.append("&channel=xiaomi");
            builder.append("&playerId=");
            builder.append(playerid);
            builder.append("&version_id=");
            builder.append(packageInfo.versionCode);
            builder.append("&device_id=");
            builder.append(Build.BRAND);

            Log.d(XIAO_MI_SDK_TAG, "get item id request:" + builder.toString());
            Log.d(XIAO_MI_SDK_TAG, "getting item detail itemid is :" + itemId);
            Call call = client.newCall(new Request.Builder().get().url(builder.toString()).build());
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure is only logged, so the SDK receives neither an error nor a
                    // cancel callback.
                    Log.d(XIAO_MI_SDK_TAG, "get item detail failed:" + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The whole body is read as text whatever the HTTP status, and is logged in
                    // full.
                    String responseText = response.body().string();

                    Log.d(XIAO_MI_SDK_TAG, "get item success:" + responseText);

                    try {
                        JSONObject res = new JSONObject(responseText);
                        // The expected shape is data.order_id plus data.products.channel_obj.id
                        // holding the platform product code. Any missing key throws JSONException
                        // and ends the purchase with no callback.
                        JSONObject itemdata = res.getJSONObject("data");
                        String orderId = itemdata.getString("order_id");
                        JSONObject itemProduct = itemdata.getJSONObject("products");
                        if (itemProduct == null) {
                            Log.d(XIAO_MI_SDK_TAG, "can not find item");
                            return;
                        }
                        JSONObject channelObj = itemProduct.getJSONObject("channel_obj");
                        channelObj.getString("name");
                        String productCode = channelObj.getString("id");
                        // Buys one unit of the channel product, tagged with the server's order id
                        // so the platform payment can be matched to that order.
                        MiBuyInfo mibuyInfo = new MiBuyInfo();
                        mibuyInfo.setProductCode(productCode);
                        mibuyInfo.setCount(1);
                        mibuyInfo.setCpOrderId(orderId);
                        Log.d(XIAO_MI_SDK_TAG,"orderid:" + orderId);
                        try {
                            // Casting mContext to Activity throws if the constructor got a
                            // non-Activity context; the catch below logs that and any other
                            // exception from starting the payment.
                            MiCommplatform.getInstance().miUniPay((Activity) XiaoMiBillingManagerImpl.this.mContext, mibuyInfo, new OnPayProcessListener() {

                                @Override
                                public void finishPayProcess(int code) {
                                    Log.d(XIAO_MI_SDK_TAG, "payment result:" + String.valueOf(code));
                                    // -12 and -18004 mean the user cancelled, 0 means the payment succeeded
                                    switch (code) {
                                        case -12:
                                            XiaoMiBillingManagerImpl.this.billingCallback.onUserCanceled();
                                            break;
                                        case -18004:
                                            XiaoMiBillingManagerImpl.this.billingCallback.onUserCanceled();
                                            break;
                                        case -18005:
                                            XiaoMiBillingManagerImpl.this.billingCallback.onErrorUnsuccessful();
                                            break;
                                        case -18003:
                                            XiaoMiBillingManagerImpl.this.billingCallback.onErrorUnsuccessful();
                                            break;
                                        case -18006:
                                            XiaoMiBillingManagerImpl.this.billingCallback.onErrorUnsuccessful();
                                            break;
                                        case 0:
                                            // On success the purchase is reported as a one-element
                                            // list holding the requested item id, the server order
                                            // id and the fixed currency CNY.
                                            PurchasedItem item = new PurchasedItem(itemId, orderId, "CNY");
                                            ArrayList<PurchasedItem> items = new ArrayList<PurchasedItem>();
                                            items.add(item);
                                            XiaoMiBillingManagerImpl.this.billingCallback.onPurchase(items);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        // JSON errors in the order response end the purchase with only a stack
                        // trace.
                        e.printStackTrace();
                    }
                }
            });

        } catch (PackageManager.NameNotFoundException e) {
            Log.e(XIAO_MI_SDK_TAG, e.getMessage());
            e.printStackTrace();
        }
    }


    @Override
    public void getItemsInfo(@NotNull List<Long> productIds, @NotNull Function1<? super List<ItemInfo>, Unit> callback) {

        OkHttpClient client = new OkHttpClient();
        StringBuffer builder = new StringBuffer();
        builder.append("https://payment.mobile.gameserver.example/order/GetGoods?channel=xiaomi");
        Call call = client.newCall(new Request.Builder().get().url(builder.toString()).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the callback is never invoked.
                Log.d("","");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                try {
                    JSONObject res = new JSONObject(responseText);
                    List<ItemInfo> itemInfoList = new ArrayList<ItemInfo>();

                    // Each entry needs game_pid and channel_obj.price, where price is a currency
                    // code and an amount separated by a space.
                    JSONArray itemArray = res.getJSONArray("data");

                    for (int i = 0; i < itemArray.length(); i++) {
                        JSONObject item = itemArray.getJSONObject(i);
                        JSONObject itemChannelObj = item.getJSONObject("channel_obj");
                        String priceWithCurrency = itemChannelObj.getString("price");
                        String[] priceArr = priceWithCurrency.split(" ");
                        // A price with fewer than two parts ends the whole response: the callback
                        // is not invoked and any items parsed so far are dropped.
                        if (priceArr.length < 2){
                            Log.d(XIAO_MI_SDK_TAG,"Server data error,the price format is incorrect!");
                            return;
                        }
                        // CNY is shown as 元; any other code is kept as given.
                        String curency = "CNY".equals(priceArr[0])?"元":priceArr[0];

                        // Amounts are scaled by 1,000,000, so price "CNY 6" gives amount 6000000
                        // with currency 元. The amount part must parse with Long.parseLong, so it
                        // has to be a whole number.
                        itemInfoList.add(new ItemInfo(item.getLong("game_pid"), Long.parseLong(priceArr[1]) * 1000000L, curency));

                    }
                    Log.d(XIAO_MI_SDK_TAG, "callback = " + callback + ", itemInfoList = "+itemInfoList);
                    // Invoked on the OkHttp background thread.
                    callback.invoke(itemInfoList);
                } catch (JSONException e) {
                    // When the goods JSON is malformed or lacks a required key, the callback is
                    // never invoked.
                    Log.e(XIAO_MI_SDK_TAG, e.getMessage());
                    e.printStackTrace();
                }

            }
        });
    }
}
