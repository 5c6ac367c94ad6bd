/*
 * Shows a static notice, inflated from the shop_billing_unavailable layout; it connects with
 * NoState, so no store data reaches it.
 */
package tanks.client.html5.mobile.lobby.components.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minofen.redux.NoState

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment

class ShopBillingUnavailableFragment  : ConnectedFragment<NoState>({ _, _ -> NoState }) {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.shop_billing_unavailable, container, false)
    }

    // Nothing to update, since the state never carries data.
    override fun onChange(state: NoState, oldState: NoState?) {}
}
