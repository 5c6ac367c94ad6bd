package huawei;

import android.app.Activity;

import com.vivo.OrderBean;
import com.vivo.VivoSign;
import com.vivo.VivoUnionHelper;
import com.vivo.unionsdk.open.VivoPayInfo;

import org.json.JSONException;
import org.json.JSONObject;

import com.obraro.webview.BillingBridge;

/**
 * vivo billing for the WebView launcher: pays an order the page sends, as JSON with orderId,
 * notifyUrl, amount (in fen), productName, productDesc and uid, and hands the result to the
 * delegate. An order that can't be read ends as failed (-2).
 */
public final class VIVOBillingManagerImpl {
    private final Activity activity;
    private BillingBridge delegate;

    public VIVOBillingManagerImpl(Activity activity) {
        this.activity = activity;
    }

    public void setDelegate(BillingBridge delegate) {
        this.delegate = delegate;
        delegate.billingManager = this;
    }

    public void pay(String orderJson) {
        String orderId = null;
        try {
            JSONObject order = new JSONObject(orderJson);
            orderId = order.getString("orderId");
            VivoPayInfo payInfo = VivoSign.createPayInfo(order.getString("uid"), new OrderBean(orderId, "",
                    order.getString("notifyUrl"), order.getString("amount"), order.getString("productName"),
                    order.optString("productDesc"), null));
            final String paidOrderId = orderId;
            VivoUnionHelper.payV2(activity, payInfo, (code, result) -> delegate.onPayResult(paidOrderId, code));
        } catch (JSONException e) {
            delegate.onPayResult(orderId, -2);
        }
    }
}
