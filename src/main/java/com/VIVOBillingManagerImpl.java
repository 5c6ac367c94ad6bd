/*
 * Implements the game's BillingManager on vivo payments, driven by the partner HTTP API. A
 * purchase first asks the server for an order, sending the vivo open id saved at login as uid. It
 * converts the returned display price into the amount string for vivo and opens vivo's payment
 * screen, then reports the result to BillingCallback as a purchase, a cancel or an error. Item
 * info comes from the channel's product list, with each price scaled before it is handed to
 * ItemInfo. Requests are asynchronous OkHttp calls, so callbacks run on worker threads, and each
 * stage logs a Flurry event with device fields.
 */
package com;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.welraria.xiaomi.GameData;
import com.vivo.OrderBean;
import huawei.bean.RoleInfoBean;
import com.vivo.VivoSign;
import com.vivo.VivoUnionHelper;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import projects.tanks.android.sdk.BillingCallback;
import projects.tanks.android.sdk.BillingManager;
import projects.tanks.android.sdk.ItemInfo;
import projects.tanks.android.sdk.PurchasedItem;

public class VIVOBillingManagerImpl implements BillingManager {
    /**
     * Supplied by the SDK when it builds this manager; it receives purchase, cancel, error and
     * consume results.
     */
    private BillingCallback billingCallback;
    /**
     * Must be an Activity, because pay casts it to Activity for vivo's payment call.
     */
    private Context mContext;
    static String VIVO_SDK_TAG = "VIVOSDK";

    public VIVOBillingManagerImpl( Context context, BillingCallback billingCallback) {

        this.billingCallback = billingCallback;
        mContext = context;
    }

    @Override
    public void purchase(long itemId) {
        pay(itemId);
    }


    @Override
    public void getPurchasedItems(Function1<? super PurchasedItem, Unit> callback) {
    }

    /**
     * Makes no server or vivo call; it reports the token as consumed with response code 0 straight
     * away.
     */
    @Override
    public void consume(String purchaseToken) {
        int responseCode = 0;

        billingCallback.onConsumed(purchaseToken, responseCode);

    }

    /**
     * Flow: order request to the partner server, then parsing of the order and product, then vivo
     * payV2, then a BillingCallback result from the vivo callback.
     */
    public void pay(Long logItemId) {
        setFlurryData("begin_pay",null);
        OkHttpClient okHttpClient = new OkHttpClient();
        final StringBuffer buffer = new StringBuffer();
        String versionName;
        // When the package lookup fails, pay returns before any request is sent and
        // BillingCallback is not called.
        try {
            versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
            return;
        }
        SharedPreferences settings = mContext.getSharedPreferences(GameData.LOCAL_DATA_KEY, 0);
        // Returns an empty string if no login has saved an open id; the order request is still
        // sent with that empty uid.
        final String userId =settings.getString(GameData.LOCAL_DATA_KEY_XIAOMI_USER_ID, "");
        // Query order: game, channel, uid (the vivo open id), then tank_id as the item id.
        buffer.append(VIVO.partnerApiUrl() + "/tank-vivo-mobile/api/generate-order?game=3dtank&");
        buffer.append("channel=vivo&");
        buffer.append("uid=");
        buffer.append(userId);

        buffer.append("&tank_id=");
        buffer.append(logItemId);
        Log.d(VIVO_SDK_TAG, "get item id request:" + buffer.toString());
        Call call = okHttpClient.newCall(new Request.Builder().get().url(buffer.toString()).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call,  IOException e) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userid",userId);
                params.put("itemId",String.valueOf(logItemId));
                params.put("reason:",e.getMessage());
                setFlurryData("pay_failed_can_not_get_item_detail", params);
                Log.d(VIVO_SDK_TAG, "get item detail failed:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException{
                String jsonStr = response.body().string();
                Log.d(VIVO_SDK_TAG, "get item success:" + jsonStr);
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    //payment
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    String callback_url = dataObject.getString("url");
                    String orderNumber = dataObject.getString("orderId");
                    //productInfo
                    JSONObject productInfoObject = dataObject.getJSONObject("product");
                    if (productInfoObject == null) {
                        Log.d(VIVO_SDK_TAG, "can not find item");
                        return;
                    }
                    String productName = productInfoObject.getString("name");
                    String productDes = productInfoObject.getString("tankId");
                    // displayPrice is split on spaces, so "CNY 6" gives ["CNY", "6"]; fewer than
                    // two parts ends the purchase with only a log line.
                    String[] items = productInfoObject.getString("displayPrice").split(" ");
                    String moneyString;
                    if(items.length < 2){
                        Log.e(VIVO_SDK_TAG,"Server data error,the price format is incorrect!");
                        return;
                    }
                    moneyString = items[1];
                    System.currentTimeMillis();

                    // The second part must be a whole number; "6" becomes 600, and its string form
                    // is the amount passed to the order bean.
                    int money = Integer.parseInt(moneyString)*100;

                    // OrderBean fields in order: server order id, fixed extension text, server
                    // callback url, amount, product name, tankId as description, and role info
                    // from getRoleInfoBean.
                    VivoPayInfo vivoPayInfo = VivoSign.createPayInfo(userId, new OrderBean(orderNumber, "扩展参数",callback_url, String.valueOf(money), productName, productDes, getRoleInfoBean()));
                    VivoUnionHelper.payV2((Activity) mContext, vivoPayInfo, new VivoPayCallback() {
                        @Override
                        public void onVivoPayResult(int ret, OrderResultInfo orderResultInfo) {
                            // ret -1 means the user cancelled, 0 means paid, and any other value
                            // is a failure whose result code is logged.
                            if(ret == -1){
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("userid",userId);
                                params.put("itemId",String.valueOf(logItemId));
                                setFlurryData("pay_failed_user_canceled_pay", params);
                                billingCallback.onUserCanceled();
                            }else{
                                if(ret == 0) {

                                    // The tankId string is parsed back into the item id, the
                                    // server order id serves as the purchase token, and the
                                    // currency is fixed to CNY.
                                    PurchasedItem item = new PurchasedItem(Long.valueOf(productDes), orderNumber, "CNY");
                                    List<PurchasedItem> purchasedItems = new ArrayList<>();
                                    purchasedItems.add(item);
                                    billingCallback.onPurchase(purchasedItems);
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("userid", userId);
                                    params.put("itemId",String.valueOf(logItemId));
                                    setFlurryData("pay_successful", params);
                                }else{
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("userid",userId);
                                    params.put("itemId",String.valueOf(logItemId));
                                    params.put("reason:",String.valueOf(orderResultInfo.getResultCode()));
                                    setFlurryData("pay_failed", params);
                                    billingCallback.onErrorUnsuccessful();
                                }
                            }
                            // Logged after the callback for every ret value.
                            Log.d(VIVO_SDK_TAG, "payment callback ret:" + String.valueOf(ret) + " detail:" + orderResultInfo.toString());
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The tankIds argument is not used; the full product list for the channel is fetched and
     * returned.
     */
    @Override
    public void getItemsInfo(List<Long> tankIds, Function1<? super List<ItemInfo>, Unit> callback) {
        getItemList(callback);
    }

    public void getItemList(Function1<? super List<ItemInfo>, Unit> callback) {
        OkHttpClient okHttpClient = new OkHttpClient();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(VIVO.partnerApiUrl() + "/mgr/tank-mobile/get-product-list?channel=vivo");
        Call call = okHttpClient.newCall(new Request.Builder().get().url(stringBuffer.toString()).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("","");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonStr = response.body().string();

                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    List<ItemInfo> itemInfoList = new ArrayList<ItemInfo>();
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject itemInfo = jsonArray.getJSONObject(i);
                        // Uses the same "CURRENCY AMOUNT" format as pay, for example "CNY 6".
                        String[] items = itemInfo.getString("displayPrice").split(" ");
                        String moneyString;
                        if(items.length < 2){
                            Log.d(VIVO_SDK_TAG,"Server data error,the price format is incorrect!");
                            // One malformed price ends the whole parse, and callback is never
                            // invoked for that request.
                            return;
                        }
                        // The currency "CNY" is shown as 元; any other currency code is shown
                        // unchanged.
                        moneyString = "CNY".equals(items[0])?"元":items[0];
                        // Long.parseLong accepts only whole numbers, so an amount such as "6.5"
                        // does not parse.
                        long itemMoney = Long.parseLong(items[1]);
                        // The amount is scaled by one million for ItemInfo, so 6 becomes 6000000.
                        itemInfoList.add(new ItemInfo(itemInfo.getLong("tankId"), itemMoney*1000000, moneyString));
                    }
                    Log.d(VIVO_SDK_TAG, "callback = " + String.valueOf(callback) + ", itemInfoList = " + itemInfoList);
                    // Invoked on the OkHttp worker thread with entries in the same order as the
                    // server's data array.
                    callback.invoke(itemInfoList);
                } catch (JSONException e) {
                    Log.e(VIVO_SDK_TAG,e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    //游戏上报参数
    public RoleInfoBean getRoleInfoBean() {
        // roleId is the open id saved at login, or empty if none was saved; the other fields are
        // fixed text.
        SharedPreferences settings = mContext.getSharedPreferences(GameData.LOCAL_DATA_KEY, 0);
        final String userId =settings.getString(GameData.LOCAL_DATA_KEY_XIAOMI_USER_ID, "");
        String balance ="用户余额";
        String vip = "用户vip等级";
        String level = "用户角色等级";
        String party = "工会";
        String roleName = "角色名";
        String roleId = userId;
        String serverName = "区服信息";
        RoleInfoBean roleInfoBean = new RoleInfoBean(balance, vip, level, party,
                roleId, roleName, serverName);
        return roleInfoBean;
    }




    //补单功能
    public void reportOrderComplete(List<String> list) {
        // Passes the given order ids to vivo's reportOrderComplete with false as the second
        // argument.
        VivoUnionSDK.reportOrderComplete(list, false);
    }

    /**
     * A null params becomes a new map; otherwise the caller's map is filled with the base fields
     * before the event is logged.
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
     * lookup is only printed, and the event still goes out without verCode.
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

}
