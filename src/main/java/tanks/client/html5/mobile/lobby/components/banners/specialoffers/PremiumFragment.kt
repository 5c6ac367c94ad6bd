/*
 * Shows the premium pack offer from the store's current special offer, and takes its subtitle from
 * the special kit package found by the offer's itemId. Unlike the other pack fragments, it
 * inflates nothing and skips the base onViewCreated when no offer exists.
 */
package tanks.client.html5.mobile.lobby.components.banners.specialoffers

import android.os.Bundle
import android.view.View
import android.widget.TextView

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.specialoffer.SpecialOffer

class PremiumFragment(isShownFromBanner: Boolean = false) : TimeLimitedSpecialOffer(isShownFromBanner) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        store.state.specialOffers.specialOffer?.let { so ->
            val content = setContent(R.layout.time_limited_premium)
            setTitle(R.string.premium_pack_title)
            store.state.shop.shopItems.specialKitPackage[so.itemId]?.let {
                setSubTitle(localizationService.getText(R.string.premium_pack_subtitle, it.premiumDurationInDays))
            }
            setTimer(so.endTime ?: 0)
            initCrystalAndSupply(content, so)
            initPrice(so)

            // This sits inside let, so it runs only when a special offer is present.
            super.onViewCreated(view, savedInstanceState)
        }
    }

    /**
     * Writes fixed counts and does not read specialOffer. For example, crystals always show 2500
     * and first aid shows X3.
     */
    override fun initCrystalAndSupply(view: View, specialOffer: SpecialOffer) {
        view.findViewById<TextView>(R.id.crystal_count).text = "2500"
        view.findViewById<TextView>(R.id.dd).text = "X10"
        view.findViewById<TextView>(R.id.da).text = "X10"
        view.findViewById<TextView>(R.id.nitro).text = "X10"
        view.findViewById<TextView>(R.id.first_aid).text = "X3"
        view.findViewById<TextView>(R.id.mine).text = "X10"
    }
}
