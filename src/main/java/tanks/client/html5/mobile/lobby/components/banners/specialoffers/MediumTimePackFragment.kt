/*
 * Builds the medium time pack offer screen by inflating its layout and title. Only when the store
 * holds a special offer does it fill the timer, crystals and supplies, price and a paint preview
 * before calling the base onViewCreated.
 */
package tanks.client.html5.mobile.lobby.components.banners.specialoffers

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import tanks.client.html5.mobile.lobby.components.R

class MediumTimePackFragment(isShownFromBanner: Boolean = false) : TimeLimitedSpecialOffer(isShownFromBanner) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val content = setContent(R.layout.time_limited_medium_pack)
        setTitle(R.string.medium_pack_title)

        store.state.specialOffers.specialOffer?.let {
            setTimer(it.endTime ?: 0)
            initCrystalAndSupply(content, it)
            initPrice(it)
            initPaintPreview(content)
        }

        super.onViewCreated(view, savedInstanceState)
    }

    private fun initPaintPreview(view: View) {
        val painPreviewView = view.findViewById<ImageView>(R.id.special_offer_paint_preview)
        // The bitmap is set only inside the callback, so the ImageView stays empty if painPreview
        // is null.
        store.state.specialOffers.painPreview?.loadImageFromUIThread { painPreviewView.setImageBitmap(it.data) }
    }
}
