/*
 * Shows a dialog for one money box, current or previous, whose state is rebuilt from the store.
 * The lambda passed to ConnectedFragment picks that type's content and shop item. onChange then
 * redraws the price, buy button, reward tiles and countdown whenever that state changes.
 * onViewCreated sets the fixed texts and close handling once. The dialog hides itself when the box
 * is unavailable or has no content, or when the countdown ends.
 */
package tanks.client.html5.mobile.lobby.components.moneybox

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import alternativa.osgi.service.locale.LocalizationService

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.minofen.redux.RState
import com.minofen.redux.Store

import java.util.Date

import projects.tanks.multiplatform.panel.model.moneybox.MoneyBoxContent
import projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxTypeEnum

import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.dialog.types.RewardItem
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.Reward
import tanks.client.lobby.redux.moneybox.MoneyBoxActions
import tanks.client.lobby.redux.shop.InitiatePurchaseFlow
import tanks.client.lobby.redux.shop.ShopItem
import tanks.client.lobby.redux.shop.displayPrice

class MoneyBoxOpenDialog(private val moneyBoxType: MoneyBoxTypeEnum) :
    ConnectedFragment<MoneyBoxOpenDialog.State>({ store: Store<TOState>, state: MoneyBoxOpenDialog.State? ->
        val moneyBox = store.state.moneyBox

        val content = when (moneyBoxType) {
            MoneyBoxTypeEnum.CURRENT -> moneyBox.current
            MoneyBoxTypeEnum.PREVIOUS -> moneyBox.previous
        }
        /**
         * getValue throws if the money box has no shop item id for this type, and the shop lookup
         * below also throws if that id is missing from the shop items.
         */
        val moneyBoxShopItemId = moneyBox.moneyBoxShopItem.getValue(moneyBoxType)
        MoneyBoxOpenDialog.State(
                isAvailable = moneyBox.isAvailable(store.state),
                moneyBoxContent = content,
                endTime = moneyBox.endTime,
                moneyBoxShopItem = store.state.shop.shopItems.items.getValue(moneyBoxShopItemId)
        )
    }) {
    private val localization by ServiceDelegate(LocalizationService::class)
    private val timeUnitService by ServiceDelegate(TimeUnitService::class)
    private val closeButtonView by lazyView<ViewGroup>(R.id.close_button)
    private val rewardsContainer by lazyView<ViewGroup>(R.id.rewards)
    private val rewardTitleView by lazyView<TextView>(R.id.reward_title)
    private val hintView by lazyView<TextView>(R.id.hint)
    private val priceView by lazyView<TextView>(R.id.price)
    private val remainingTimeView by lazyView<TextView>(R.id.remaining_time)
    private val buyButtonView by lazyView<ViewGroup>(R.id.buy_button)
    // Replaced on each state change and stopped on destroy, so at most one countdown drives
    // remainingTimeView.
    private var timerController: ProgressTimerController? = null

    // endTime defaults to the moment the State is built, so without a real end time the countdown
    // starts near zero and hides the dialog almost at once.
    data class State(val isAvailable: Boolean, val moneyBoxContent: MoneyBoxContent?, val endTime: Date = Date(), val moneyBoxShopItem: ShopItem) : RState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.moneybox_open_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        closeButtonView.setOnClickListener {
            store.dispatch(DialogActions.Hide)
            // Closing the previous box also dispatches a discard, which a current box never does.
            if (moneyBoxType == MoneyBoxTypeEnum.PREVIOUS) {
                store.dispatch(MoneyBoxActions.DiscardOpenPreviousMoneyBox)
            }
        }

        rewardTitleView.text = when (moneyBoxType) {
            MoneyBoxTypeEnum.CURRENT -> localization.getText(R.string.moneybox_contains_title)
            MoneyBoxTypeEnum.PREVIOUS -> localization.getText(R.string.moneybox_open_last_chanse)
        }
        hintView.text = when (moneyBoxType) {
            MoneyBoxTypeEnum.CURRENT -> localization.getText(R.string.moneybox_open_current_dialog_tip)
            MoneyBoxTypeEnum.PREVIOUS -> localization.getText(R.string.moneybox_open_previous_dialog_tip)
        }
    }

    override fun onChange(state: State, oldState: State?) {
        // A missing or unavailable box leaves nothing to show or buy, so the else branch closes
        // the dialog instead of drawing it.
        if (state.isAvailable && state.moneyBoxContent != null) {
            priceView.text = displayPrice(state.moneyBoxShopItem, store.state.shop.shopItems, localization)
            // The listener is set again on every change, so a click buys the shop item of the
            // latest state.
            buyButtonView.setOnClickListener {
                store.dispatch(InitiatePurchaseFlow(state.moneyBoxShopItem.id))
                store.dispatch(DialogActions.Hide)
            }
            resetTimer()
            // Old tiles are removed first, or each state change would add another crystals tile
            // and coins tile.
            rewardsContainer.removeAllViews()
            // The crystals tile is always added, even for zero crystals, while the coins tile
            // appears only when coins are above zero.
            rewardsContainer.addView(RewardItem(requireContext(), 0, Reward(state.moneyBoxContent.crystals, previewResourceId = R.drawable.crystals2)))
            if (state.moneyBoxContent.coins > 0) {
                rewardsContainer.addView(RewardItem(requireContext(), 1, Reward(state.moneyBoxContent.coins, previewResourceId = R.drawable.coins)))
            }
        } else {
            store.dispatch(DialogActions.Hide)
        }
    }

    // Stops any running timer, then counts down from endTime minus now, read from the fragment's
    // current state. For example, an endTime 90,000 ms ahead starts the countdown at 90,000, and
    // the first callback shows each remaining value formatted as time. The second callback hides
    // the dialog when it runs out. An endTime already past gives a negative start.
    private fun resetTimer() {
        timerController?.stop()
        timerController = ProgressTimerController({
            remainingTimeView.text = timeUnitService.formatTimeFromMillis(it)
        }, {
            store.dispatch(DialogActions.Hide)
        })
        timerController?.startDown(state.endTime.time - System.currentTimeMillis())
    }

    override fun onDestroy() {
        // Stopping here keeps the countdown from updating views or dispatching Hide after the
        // fragment is gone.
        timerController?.stop()
        super.onDestroy()
    }
}
