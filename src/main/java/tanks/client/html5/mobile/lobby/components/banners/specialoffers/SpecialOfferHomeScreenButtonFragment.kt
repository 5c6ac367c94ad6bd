/*
 * Shows a home-screen button for the current time-limited special offer and keeps it in step with
 * the redux store. The constructor lambda maps store state into State, and each change runs
 * onChange, which hides the button and then rebuilds it. The rebuild looks up per-banner-type
 * display data, sets the icon, red dot and background, wires a click that opens the offer dialog
 * and reports a statistics event, and starts a countdown. The timer writes each tick into the
 * timer text and is given hide as its other callback.
 */
package tanks.client.html5.mobile.lobby.components.banners.specialoffers

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import alternativa.osgi.service.storage.StorageService
import alternativa.resources.types.ImageResource

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.minofen.redux.RState
import com.minofen.redux.Store

import java.util.concurrent.TimeUnit

import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerType

import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.banners.Banner
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.specialoffer.SpecialOffer
import tanks.client.lobby.redux.specialoffer.SpecialOfferAction

class SpecialOfferHomeScreenButtonFragment : ConnectedFragment<SpecialOfferHomeScreenButtonFragment.State>(
    { store: Store<TOState>, _: State? ->
        val specialOfferState = store.state.specialOffers
        /**
         * kitFullPreview is null whenever the store holds no kitFullData.
         */
        State(
            specialOffer = specialOfferState.specialOffer,
            bannerForDisplay = store.state.bannerOnMainScreenState.bannerForDisplay,
            kitFullPreview = specialOfferState.kitFullData?.previewTank
        )
    }
) {
    private val localStorage: StorageService by ServiceDelegate()
    private val timeUnitService: TimeUnitService by ServiceDelegate()
    private val specialOfferIcon: ImageView by lazyView(R.id.time_limited_special_offer_icon)
    private val specialOfferIconBg: ImageView by lazyView(R.id.time_limited_special_offer_icon_bg)
    private val specialOfferTimer: TextView by lazyView(R.id.time_limited_special_offer_timer)
    private val specialOfferRedPoint: ImageView by lazyView(R.id.time_limited_special_offer_red_point)
    // Created lazily, so no controller exists until an offer with an endTime reaches onChange.
    private val timer by lazy {
        ProgressTimerController({ time: Long ->
            specialOfferTimer.text = getTimerString(time)
        }, ::hide)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.special_offer_home_screen_button, container, false)

    override fun onChange(state: State, oldState: State?) {
        // Resetting first means every early return below leaves all four views gone, and no views
        // from the previous offer stay visible.
        hide()
        val specialOffer = state.specialOffer ?: return
        val specialOfferData = getTimeLimitedSpecialOfferData(specialOffer.bannerType) ?: return
        specialOfferIcon.visibility = View.VISIBLE
        // The red dot shows until accounts storage holds true under the offer's item id as a
        // string, for example key "42" for itemId 42. The default of false marks an offer as
        // unseen.
        if (!localStorage.accountsStorage.getBoolean(specialOffer.itemId.toString(),false)) {
            specialOfferRedPoint.visibility = View.VISIBLE
        }
        specialOfferIconBg.visibleOrGone(specialOfferData.isShowBg)
        specialOfferIcon.let(specialOfferData.iconSetter)
        // The listener is replaced on every change, so it always captures the latest offer and its
        // dialog type.
        specialOfferIcon.setOnClickListener {
            store.dispatch(DialogActions.Show(specialOfferData.dialogType))
            store.dispatch(
                SpecialOfferAction.SendEventStatisticsOpeningSpecialOffers(
                    specialOffer.bannerType
                )
            )
        }
        specialOffer.endTime?.let { endTime ->
            specialOfferTimer.visibility = View.VISIBLE
            // Remaining time is endTime minus the current clock in milliseconds; an end 90 000 ms
            // ahead starts the countdown at 90000. Offers with no endTime keep the timer text
            // hidden.
            timer.startDown(endTime - System.currentTimeMillis())
        }
    }

    private fun hide() {
        specialOfferIcon.visibility = View.GONE
        specialOfferRedPoint.visibility = View.GONE
        specialOfferIconBg.visibility = View.GONE
        specialOfferTimer.visibility = View.GONE
    }

    // Milliseconds are truncated to whole seconds before formatting, so 90 500 ms is shown as 90
    // seconds.
    private fun getTimerString(timeToEnd: Long): String? {
        return timeUnitService.formatTime(
            TimeUnit.MILLISECONDS.toSeconds(timeToEnd).toInt()
        )
    }

    // Maps a banner type to its dialog, icon loader and background flag. Any other type gives
    // null, so onChange returns and the button stays hidden.
    private fun getTimeLimitedSpecialOfferData(
        bannerType: AndroidBannerType
    ): SpecialOfferButtonData? = when(bannerType) {
        AndroidBannerType.BEGINNER_STARTER_PACK -> SpecialOfferButtonData(
            bannerType = AndroidBannerType.BEGINNER_STARTER_PACK,
            dialogType = DialogType.SO_STARTER_PACK,
            iconSetter = {
                it.setImageResource(R.drawable.time_limited_special_offer_starter_pack_icon)
            }
        )
        AndroidBannerType.PREMIUM_SPECIAL_OFFER -> SpecialOfferButtonData(
            bannerType = AndroidBannerType.PREMIUM_SPECIAL_OFFER,
            dialogType = DialogType.SO_PREMIUM_PACK,
            iconSetter = {
                it.setImageResource(R.drawable.time_limited_special_offer_premium_pack_icon)
            }
        )
        AndroidBannerType.MEDIUM_TIME_PACK -> SpecialOfferButtonData(
            bannerType = AndroidBannerType.MEDIUM_TIME_PACK,
            dialogType = DialogType.SO_MEDIUM_TIME_PACK,
            iconSetter = { icon ->
                val buttonIcon = state.specialOffer?.buttonIcon
                if (buttonIcon != null) {
                    buttonIcon.loadImageFromUIThread {
                        icon.setImageBitmap(it.data)
                    }
                } else {
                    icon.setImageResource(R.drawable.time_limited_special_offer_medium_time_pack_icon)
                }
            }
        )
        AndroidBannerType.PROGRESS_OFFER -> SpecialOfferButtonData(
            bannerType = AndroidBannerType.PROGRESS_OFFER,
            dialogType = DialogType.SO_PROGRESS,
            iconSetter = {
                it.setImageResource(R.drawable.time_limited_special_offer_progress_icon)
            }
        )
        // KIT_FULL_OFFER is the only type that shows the background. With no preview, the icon
        // keeps whatever image it already had.
        AndroidBannerType.KIT_FULL_OFFER -> SpecialOfferButtonData(
            bannerType = AndroidBannerType.KIT_FULL_OFFER,
            dialogType = DialogType.SO_KIT_FULL,
            iconSetter = { imageView ->
                state.kitFullPreview?.loadImageFromUIThread { imageView.setImageBitmap(it.data) }
            },
            isShowBg = true
        )
        else -> null
    }

    data class State(
        val specialOffer: SpecialOffer?,
        val bannerForDisplay: Banner?,
        val kitFullPreview: ImageResource?
    ) : RState

    // Holds the display settings for one banner type; isShowBg is off unless a branch sets it.
    private data class SpecialOfferButtonData(
        val bannerType: AndroidBannerType,
        val dialogType: DialogType,
        val iconSetter: (ImageView) -> Unit,
        val isShowBg: Boolean = false
    )
}
