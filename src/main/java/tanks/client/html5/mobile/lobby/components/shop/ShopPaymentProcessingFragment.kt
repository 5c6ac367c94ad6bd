/*
 * Shows a payment-in-progress view with a looping load indicator and ignores store changes, since
 * its state mapping always yields NoState. The animation is built and started when the view is
 * created and cancelled when the view is destroyed.
 */
package tanks.client.html5.mobile.lobby.components.shop

import android.animation.AnimatorSet
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.minofen.redux.NoState
import com.minofen.redux.RState
import tanks.client.android.ui.extension.createLoadIndicatorAnimation
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment

class ShopPaymentProcessingFragment : ConnectedFragment<NoState>({_, _ -> NoState}) {

    // Assigned in onCreateView; onDestroyView relies on it already being set.
    private lateinit var animation: AnimatorSet

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.shop_payment_processing, container, false)

        val indicator = rootView.findViewById<ImageView>(R.id.indicator)
        // The indicator's drawable must be a LayerDrawable, or this cast throws
        // ClassCastException.
        animation = createLoadIndicatorAnimation(indicator.drawable as LayerDrawable)
        animation.start()

        return rootView
    }

    override fun onDestroyView() {
        // Cancelled before super so the animator does not keep running on a destroyed view.
        animation.cancel()
        super.onDestroyView()
    }

    override fun onChange(state: NoState, oldState: NoState?) { }

    data class State(
            val show: Boolean
    ): RState
}
