/*
 * Lets the player type a promo code, send it for activation through the store, and see the
 * resulting status. The selector passed to ConnectedFragment copies only the shop's promo code
 * status out of the store into State, and onChange shows that status in a text view. onViewCreated
 * connects the button to dispatch the typed text, then dispatches PromoCodeResetStatus so that any
 * status already in the store is cleared each time the view is built.
 */
package tanks.client.html5.mobile.lobby.components.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.minofen.redux.RState

import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.shop.PromoCodeResetStatus
import tanks.client.lobby.redux.shop.PromoCodeStatus
import tanks.client.lobby.redux.shop.SendPromoCodeForActivate

class ShopPromoCodeFragment : ConnectedFragment<ShopPromoCodeFragment.State>({ store, _ ->
    State(
        promoCodeStatus = store.state.shop.promoCode.promoCodeStatus
    )
}) {

    // These three views are looked up by id on first use, so they must not be touched before
    // onCreateView has returned the inflated layout.
    private val sendPromoCodeButton by lazyView<CornerButton>(R.id.shop_promo_code_enter)
    private val promoCodeInput by lazyView<EditText>(R.id.shop_promo_code_input)
    private val promoCodeStatus by lazyView<TextView>(R.id.shop_promo_code_status)

    data class State(val promoCodeStatus: PromoCodeStatus) : RState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.shop_promocode_fragment, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sendPromoCodeButton.setOnClickListener {
            // The text is read when the button is clicked and sent exactly as typed, so an empty
            // field sends an empty string.
            store.dispatch(SendPromoCodeForActivate(promoCodeInput.text.toString()))
        }

        store.dispatch(PromoCodeResetStatus)
    }

    override fun onChange(state: State, oldState: State?) {
        // The label is hidden only while the status is NONE, and it shows the enum constant's name
        // as it is, for example "NONE" never appears because that case is hidden.
        promoCodeStatus.visible(state.promoCodeStatus != PromoCodeStatus.NONE)
        promoCodeStatus.text = state.promoCodeStatus.name
    }
}
