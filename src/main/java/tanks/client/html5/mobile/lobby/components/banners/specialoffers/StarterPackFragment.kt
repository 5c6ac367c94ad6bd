/*
 * Sets up the starter pack offer once its view exists, filling it from the special offer in the
 * store, if there is one, before handing on to the parent.
 */
package tanks.client.html5.mobile.lobby.components.banners.specialoffers

import android.os.Bundle
import android.view.View
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState

class StarterPackFragment(isShownFromBanner: Boolean = false) : TimeLimitedSpecialOffer(isShownFromBanner) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val content = setContent(R.layout.time_limited_starter_pack)
        setTitle(R.string.starter_pack_fragment_header)
        // With no special offer in the state, only the content layout and title are set, with no
        // timer or price.
        store.state.specialOffers.specialOffer?.also {

            // A missing end time is passed as 0.
            setTimer(it.endTime ?: 0)
            initCrystalAndSupply(content, it)
            initPrice(it)
        }
        super.onViewCreated(view, savedInstanceState)
    }
}
