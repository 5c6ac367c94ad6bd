/*
 * Shows a time-limited special offer button in a lobby announcement row, driven by the offer held
 * in the Redux store's state. On each bind it first hides every offer view, then maps the offer's
 * banner type to a dialog type and an icon loader. It then shows the icon, a red unseen-marker
 * and, when the offer has an end time, a countdown. Tapping the icon dispatches a dialog-show
 * action and then a statistics action. The countdown controller is created in onBind and stopped
 * in onDetached, and when it finishes it hides the views again.
 */
package tanks.client.html5.mobile.lobby.components.announcement

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import alternativa.osgi.service.storage.StorageService
import alternativa.resources.types.ImageResource

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.minofen.redux.Store

import java.util.concurrent.TimeUnit

import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerType

import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.specialoffer.SpecialOffer
import tanks.client.lobby.redux.specialoffer.SpecialOfferAction

@Suppress("unused")
class AnnouncementSpecialOfferHolder(private val view: View, val store: Store<TOState>) : AnnouncementBaseHolder(view) {
    private var progressTimerController: ProgressTimerController? = null

    private val localStorage: StorageService by ServiceDelegate(StorageService::class, null)
    private val timeUnitService: TimeUnitService by ServiceDelegate(TimeUnitService::class, null)

    private val specialOfferIcon: ImageView by view.lazyView(R.id.time_limited_special_offer_icon)
    private val specialOfferIconBg: ImageView by view.lazyView(R.id.time_limited_special_offer_icon_bg)
    private val specialOfferTimer: TextView by view.lazyView(R.id.time_limited_special_offer_timer)

    private val specialOfferRedPoint: View by view.lazyView(R.id.time_limited_special_offer_red_point)

    /**
     * Read once when the holder is constructed, so every bind uses this snapshot rather than the
     * store's current offer.
     */
    private val specialOffer: SpecialOffer? = store.state.specialOffers.specialOffer

    /**
     * Also a construction-time snapshot; only the KIT_FULL_OFFER icon loader reads it.
     */
    private val kitFullPreview: ImageResource? = store.state.specialOffers.kitFullData?.previewTank

    override fun onBind(time: Long) {
        // Hiding first means a bind with no offer, or with a banner type that has no mapping,
        // leaves all four views gone.
        hide()

        specialOffer?.let { offer ->
            getTimeLimitedSpecialOfferData(offer.bannerType)?.run {
                specialOfferIcon.visibility = View.VISIBLE

                // The red point stays until the offer has been marked as seen for this account
                if (!localStorage.accountsStorage.getBoolean(offer.itemId.toString(), false)) {
                    specialOfferRedPoint.visibility = View.VISIBLE
                }

                // Only the KIT_FULL_OFFER mapping sets isShowBg to true, so the background is gone
                // for the other types.
                specialOfferIconBg.visibleOrGone(isShowBg)

                iconSetter(specialOfferIcon)

                // The tap only hides the red point in the view and does not write the seen flag to
                // storage, so the next bind checks storage again.
                specialOfferIcon.setOnClickListener {
                    store.dispatch(DialogActions.Show(dialogType))
                    store.dispatch(SpecialOfferAction.SendEventStatisticsOpeningSpecialOffers(offer.bannerType))
                    specialOfferRedPoint.visibility = View.GONE
                }

                offer.endTime?.let { endTime ->
                    specialOfferTimer.visibility = View.VISIBLE

                    // Remaining time is measured against the device clock: an endTime 90 000 ms
                    // after now starts the countdown at 90 000. The first lambda redraws the timer
                    // text on each update, and the second hides the views when the countdown ends.
                    progressTimerController = ProgressTimerController(
                        { value -> specialOfferTimer.text = getTimerString(value) },
                        { hide() }
                    ).apply { startDown(endTime - System.currentTimeMillis()) }
                }
            }
        }
    }

    private fun hide() {
        specialOfferIcon.visibility = View.GONE
        specialOfferRedPoint.visibility = View.GONE
        specialOfferIconBg.visibility = View.GONE
        specialOfferTimer.visibility = View.GONE
    }

    /**
     * Milliseconds are truncated to whole seconds before formatting, so 90 500 ms is passed to
     * formatTime as 90.
     */
    private fun getTimerString(timeToEnd: Long) = timeUnitService.formatTime(TimeUnit.MILLISECONDS.toSeconds(timeToEnd).toInt())

    /**
     * Returns null for any banner type not listed, which makes onBind skip the offer entirely.
     */
    private fun getTimeLimitedSpecialOfferData(bannerType: AndroidBannerType) = when(bannerType) {
        AndroidBannerType.BEGINNER_STARTER_PACK -> SpecialOfferButtonData(
            bannerType = AndroidBannerType.BEGINNER_STARTER_PACK,
            dialogType = DialogType.SO_STARTER_PACK,
            iconSetter = { icon -> icon.setImageResource(R.drawable.time_limited_special_offer_starter_pack_icon) }
        )
        AndroidBannerType.PREMIUM_SPECIAL_OFFER -> SpecialOfferButtonData(
            bannerType = AndroidBannerType.PREMIUM_SPECIAL_OFFER,
            dialogType = DialogType.SO_PREMIUM_PACK,
            iconSetter = { icon -> icon.setImageResource(R.drawable.time_limited_special_offer_premium_pack_icon) }
        )
        // This type prefers the offer's own button icon, loaded asynchronously, and falls back to
        // a bundled drawable when the offer has none.
        AndroidBannerType.MEDIUM_TIME_PACK -> SpecialOfferButtonData(
            bannerType = AndroidBannerType.MEDIUM_TIME_PACK,
            dialogType = DialogType.SO_MEDIUM_TIME_PACK,
            iconSetter = { icon ->
                val buttonIcon = specialOffer?.buttonIcon
                if (buttonIcon != null) {
                    buttonIcon.loadImageFromUIThread { icon.setImageBitmap(it.data) }
                } else {
                    icon.setImageResource(R.drawable.time_limited_special_offer_medium_time_pack_icon)
                }
            }
        )
        AndroidBannerType.PROGRESS_OFFER -> SpecialOfferButtonData(
            bannerType = AndroidBannerType.PROGRESS_OFFER,
            dialogType = DialogType.SO_PROGRESS,
            iconSetter = { icon -> icon.setImageResource(R.drawable.time_limited_special_offer_progress_icon) }
        )
        // If the store had no kit preview, this loader sets no image on the icon.
        AndroidBannerType.KIT_FULL_OFFER -> SpecialOfferButtonData(
            bannerType = AndroidBannerType.KIT_FULL_OFFER,
            dialogType = DialogType.SO_KIT_FULL,
            iconSetter = { icon -> kitFullPreview?.loadImageFromUIThread { icon.setImageBitmap(it.data) } },
            isShowBg = true
        )
        else -> null
    }

    /**
     * Stops the countdown started by the last onBind, and this is its only stop call.
     */
    override fun onDetached() {
        progressTimerController?.stop()
    }

    override fun onAttached() {}

    /**
     * Holds, for each supported banner type, the dialog to open on tap, how to fill the icon and
     * whether to show the icon background.
     */
    private data class SpecialOfferButtonData(
        val bannerType: AndroidBannerType,
        val dialogType: DialogType,
        val iconSetter: (ImageView) -> Unit,
        val isShowBg: Boolean = false
    )
}
