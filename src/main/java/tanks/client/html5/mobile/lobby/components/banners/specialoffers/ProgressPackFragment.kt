/*
 * Shows the progress pack offer. Crystal and lootbox counts come from the special kit package
 * matching the offer's itemId, while the timer and price come from the offer itself.
 */
package tanks.client.html5.mobile.lobby.components.banners.specialoffers

import android.os.Bundle
import android.view.View
import android.widget.TextView

import tanks.client.html5.mobile.lobby.components.R

class ProgressPackFragment(isShownFromBanner: Boolean = false) : TimeLimitedSpecialOffer(isShownFromBanner) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val content = setContent(R.layout.time_limited_progress)
        setTitle(R.string.so_progress_title)

        store.state.specialOffers.specialOffer?.let {
            val kitPackage = store.state.shop.shopItems.specialKitPackage[it.itemId]
            // If no package matches itemId, both counts show "0" instead of staying blank.
            content.findViewById<TextView>(R.id.crystal_count).text = (kitPackage?.crystalsAmount ?: 0).toString()
            content.findViewById<TextView>(R.id.lootbox_count).text = (kitPackage?.itemsCount ?: 0).toString()
            setTimer(it.endTime ?: 0)
            initPrice(it)
        }

        super.onViewCreated(view, savedInstanceState)
    }
}
