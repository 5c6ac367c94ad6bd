/*
 * Base fragment for a time-limited special offer shown either as a dialog or as a banner, with the
 * billing-processing flag and the current offer id read from the store into State. onViewCreated
 * records the offer id in account storage and wires the close action; subclasses then call
 * setTimer, initCrystalAndSupply and initPrice to fill the layout. Expiry of the countdown timer
 * and the end of billing processing both lead to close, which hides the banner or the dialog
 * depending on isShownFromBanner and stops the timer.
 */
package tanks.client.html5.mobile.lobby.components.banners.specialoffers

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import alternativa.osgi.service.storage.StorageService

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.minofen.redux.RState

import java.util.concurrent.TimeUnit

import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.shop.FormatUtils
import tanks.client.lobby.redux.banners.BannersActions
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.shop.InitiatePurchaseFlow
import tanks.client.lobby.redux.specialoffer.SpecialOffer

/**
 * The selector passed to the base class maps the store on each change to State, with offerId null
 * when no special offer is set.
 */
abstract class TimeLimitedSpecialOffer(/** True if special offer preview is shown from banner */
        private val isShownFromBanner: Boolean = false) : SpecialOfferFragment<TimeLimitedSpecialOffer.State>({ store, _ ->
                                                                                                                    State(
                                                                                                                            store.state.shop.isBillingProcessing,
                                                                                                                            store.state.specialOffers.specialOffer?.itemId)
                                                                                                                }) {
    private val localStorage: StorageService by ServiceDelegate()

    private val timeUnitService: TimeUnitService by ServiceDelegate()

    private val timerContainer: View by lazyView(R.id.timer_container)
    internal val timerView: TextView by lazyView(R.id.timer)
    // Created on first use; each tick writes the formatted remaining time into timerView, and
    // reaching the end calls close.
    private val timer by lazy { ProgressTimerController({ time -> timerView.text = getTimerString(time) }, { close() }) }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.time_limited_special_offer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val offerId = state.offerId ?: return
        // Stores true under the offer id as a string key, so offer 42 is kept under "42".
        localStorage.accountsStorage.putBoolean(offerId.toString(), true)
        setCloseAction { close() }

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onChange(state: State, oldState: State?) {
        // Closes only on a true-to-false transition; the first state, where oldState is null,
        // never closes.
        if (oldState?.isBillingProcessing == true && !state.isBillingProcessing) {
            close()
        }
    }

    protected fun setTimer(endTime: Long) {
        timerContainer.visibility = View.VISIBLE
        // The timer counts down from the remaining milliseconds, so an endTime 60000 ms ahead of
        // now starts it at 60000.
        timer.startDown(endTime - System.currentTimeMillis())
    }

    // Truncates milliseconds to whole seconds before formatting, so 90500 ms shows as 90 seconds.
    internal fun getTimerString(timeToEnd: Long) =
            timeUnitService.formatTime(TimeUnit.MILLISECONDS.toSeconds(timeToEnd).toInt())

    protected fun close() {
        if (isShownFromBanner) {
            store.dispatch(BannersActions.HideBanner)
        } else {
            store.dispatch(DialogActions.Hide)
        }
        // The timer is stopped here and again in onDestroy, so it can be stopped twice.
        timer.stop()
    }

    protected open fun initCrystalAndSupply(view: View, specialOffer: SpecialOffer) {
        view.findViewById<TextView>(R.id.crystal_count).text =
                (store.state.shop.shopItems.specialKitPackage[specialOffer.itemId]?.crystalsAmount ?: 0).toString()

        val supplyAmount =
                "X${(store.state.shop.shopItems.specialKitPackage[specialOffer.itemId]?.everySupplyAmount ?: "")}"
        view.findViewById<TextView>(R.id.dd).text = supplyAmount
        view.findViewById<TextView>(R.id.da).text = supplyAmount
        view.findViewById<TextView>(R.id.nitro).text = supplyAmount
        view.findViewById<TextView>(R.id.first_aid).text = supplyAmount
        view.findViewById<TextView>(R.id.mine).text = supplyAmount
    }

    protected fun initPrice(specialOffer: SpecialOffer) {
        val shopItem = store.state.shop.shopItems.items[specialOffer.itemId]
        val pricePart = FormatUtils.valueToString(shopItem?.price ?: 0.0, 2, false)
        val currency = shopItem?.currencyName?.toUpperCase()?.let { FormatUtils.getLocalizedCurrencyName(it) } ?: ""
        val discount = if (specialOffer.saleInPercent > 0) {
            // Recovers the undiscounted price from the sale price: 6.0 at 40 percent gives 6.0 *
            // 100 / 60 = 10.0.
            val fullPrice = (shopItem?.price ?: 0.0) * 100 / (100 - specialOffer.saleInPercent)
            "${FormatUtils.valueToString(fullPrice, 2, false)} $currency"
        } else {
            ""
        }
        setPrice("${pricePart} ${FormatUtils.getLocalizedCurrencyName(currency.toUpperCase())}", discount)
        // Tapping anywhere in the content starts the purchase flow for this offer's item.
        content.setOnClickListener {
            store.dispatch(InitiatePurchaseFlow(specialOffer.itemId))
        }
    }

    override fun onDestroy() {
        timer.stop()
        super.onDestroy()
    }

    // Compared against the previous instance in onChange to detect when billing processing ends.
    data class State(val isBillingProcessing: Boolean,
                     val offerId: Long?) : RState
}
