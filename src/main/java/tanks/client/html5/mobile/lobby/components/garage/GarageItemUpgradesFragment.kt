/*
 * Shows the upgrade state of the garage's selected item and lets the user start or speed up an
 * upgrade for crystals. The state mapper throws when currentItemId is null, so the screen can only
 * be shown once an item is selected. onChange rebuilds the property rows and picks the start or
 * speed-up button from isUpgrading. While an upgrade runs, the timer controller counts down to
 * endUpgradeTime, and each tick refreshes the time left and the speed-up price. Each button asks
 * for confirmation of its price before it dispatches its action, and onDestroyView stops the
 * countdown.
 */
package tanks.client.html5.mobile.lobby.components.garage

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import alternativa.osgi.service.locale.LocalizationService
import alternativa.types.currentTimeMillis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.minofen.redux.RState

import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum

import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.garage.component.CornerPriceButton
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.garage.GarageItem
import tanks.client.lobby.redux.garage.GarageUpgradeSpeedAction
import tanks.client.lobby.redux.garage.GarageUpgradeStartedAction

/**
 * The upgrades of the garage's selected item (NavigationRoot.Garage.CompositeItemUpgrades, which
 * the item screen's upgrade button opens): its level, each property's value at this level and the
 * next, and either the next upgrade's time with its price in crystals (its button starts the
 * upgrade) or, while one runs, the time left with the speed-up's price (its button finishes it).
 */
class GarageItemUpgradesFragment : ConnectedFragment<GarageItemUpgradesFragment.State>({ store, _ ->
    val currentItemId = store.state.garage.currentItemId ?: throw RuntimeException("currentItemId is null")
    /**
     * Takes the composite item's current entry rather than the item whose id is currentItemId.
     */
    GarageItemUpgradesFragment.State(store.state.garage.items.getCompositeItemById(currentItemId).current)
}) {

    data class State(val currentItem: GarageItem) : RState

    private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)
    private val timeUnitService: TimeUnitService by ServiceDelegate(TimeUnitService::class, null)

    private val itemName: TextView by lazyView(R.id.item_name)
    private val level: TextView by lazyView(R.id.garage_item_upgrade_level)
    private val properties: ViewGroup by lazyView(R.id.upgrade_properties)
    private val timer: TextView by lazyView(R.id.upgrade_timer)
    private val upgradeButton: CornerPriceButton by lazyView(R.id.upgrade_start_button)
    private val speedUpButton: CornerPriceButton by lazyView(R.id.speed_up_button)

    /** Counts the running upgrade down: the time left and the speed-up's price follow it. */
    private val timerController by lazy {
        // Each value the controller reports is passed to showTimeLeft as the milliseconds left.
        ProgressTimerController({ showTimeLeft(it) }, {})
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.garage_item_upgrades, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The price is read from the state at click time, and the same value is sent with the
        // action, so the charge matches the price the dialog showed.
        upgradeButton.setOnClickListener {
            val item = state.currentItem
            val params = item.upgradeableParams
            val price = params.getStartUpgradePrice()
            ConfirmBuyDialogBuilder.openBuyConfirmDialog(requireActivity().applicationContext,
                localeService.getText(R.string.purchase_confirm), item.fullName, price, GameCurrencyEnum.CRY) {
                // Sends the full upgrade duration in seconds; this runs only from the dialog's
                // confirm callback.
                store.dispatch(GarageUpgradeStartedAction(item, price, params.getTimeInSeconds().toLong()))
            }
        }
        speedUpButton.setOnClickListener {
            val item = state.currentItem
            // The speed-up price depends on the seconds left, so it is worked out again at click
            // time, not taken from the button's label.
            val price = item.upgradeableParams.getSpeedUpPrice(remainingSeconds(item))
            ConfirmBuyDialogBuilder.openBuyConfirmDialog(requireActivity().applicationContext,
                localeService.getText(R.string.purchase_confirm), item.fullName, price, GameCurrencyEnum.CRY) {
                store.dispatch(GarageUpgradeSpeedAction(item, price))
            }
        }
    }

    override fun onChange(state: State, oldState: State?) {
        val item = state.currentItem
        val params = item.upgradeableParams
        itemName.text = item.fullName
        level.text = "${params.currentLevel}/${params.getLevelsCount()}"
        properties.removeAllViews()
        // With currentLevel 3 and a further level available, a row reads "Name: a → b", where a
        // and b are the property's values at levels 3 and 4; at the last level the arrow part is
        // left out.
        params.properties.forEach { property ->
            val row = TextView(requireContext())
            val next = if (params.isCanUpgraded()) " \u2192 ${property.getValue(params.currentLevel + 1)}" else ""
            row.text = "${params.getParams(property).name}: ${property.getValue(params.currentLevel)}$next"
            properties.addView(row)
        }
        val upgrading = params.isUpgrading
        // Starting needs an owned item, no running upgrade and a level left to reach.
        upgradeButton.visibleOrGone(!upgrading && item.owned && params.isCanUpgraded())
        upgradeButton.price = params.getStartUpgradePrice().toString()
        upgradeButton.isSellingForCrystal = true
        speedUpButton.visibleOrGone(upgrading)
        speedUpButton.isSellingForCrystal = true
        // Reads the visibility set just above, so the timer shows the next upgrade's duration or
        // the countdown, and is gone otherwise.
        timer.visibleOrGone(upgradeButton.visibility == View.VISIBLE || upgrading)
        if (upgrading) {
            // Restarts the countdown from now on every state change, so the time shown stays right
            // after each redraw.
            timerController.startDown(params.endUpgradeTime - currentTimeMillis())
        } else {
            timerController.stop()
            // When no upgrade runs, the timer shows how long the next upgrade would take.
            timer.text = timeUnitService.formatTime(params.getTimeInSeconds().toInt())
        }
    }

    override fun onDestroyView() {
        // Stops the countdown before the views go, so no tick writes into a destroyed layout.
        timerController.stop()
        super.onDestroyView()
    }

    private fun showTimeLeft(timeInMs: Long) {
        val item = state.currentItem
        // Whole seconds are shown; 90,500 ms becomes 90.
        timer.text = timeUnitService.formatTime((timeInMs / 1000).toInt())
        // The speed-up price follows the seconds left, so it is refreshed on every tick.
        speedUpButton.price = item.upgradeableParams.getSpeedUpPrice(remainingSeconds(item)).toString()
    }

    // Rounds down and never returns less than 0: an end 12,700 ms ahead gives 12, and an end
    // already past gives 0.
    private fun remainingSeconds(item: GarageItem): Int =
        ((item.upgradeableParams.endUpgradeTime - currentTimeMillis()) / 1000).toInt().coerceAtLeast(0)
}
