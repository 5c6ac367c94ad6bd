/*
 * Renders the body of a tier reward dialog with up to two reward cards, a plain one and a battle
 * pass one, from redux store state. The selector passed to ConnectedFragment builds a State
 * snapshot from the store, and onChange redraws both cards from it. Each card hides itself when
 * its reward is null; otherwise it fills in its name and count and loads its preview image
 * asynchronously. The battle pass card switches between a locked look, which opens the battle pass
 * info dialog on tap, and an owned look with received marks.
 */
package tanks.client.html5.mobile.lobby.components.dialog.types

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.minofen.redux.RState
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.TierRewardDialogState
import tanks.client.lobby.redux.shop.ShopItem

class TierRewardDialog : ConnectedFragment<TierRewardDialog.State>(
        {
            /**
             * Selector that maps the whole store state to this fragment's State; its second
             * parameter is ignored.
             */
            store, _ ->
            // Looks up the battle pass offer in the shop by its id
            val battlePassId = store.state.challenges.shopBattlePassId
            State(
                    store.state.tierRewardDialogState,
                    store.state.challenges.isBattlePass,
                    store.state.shop.shopItems.items[battlePassId],
            )
        }
) {

    // View fields are bound by id through lazyView and are only read from onChange, after
    // onCreateView has inflated the layout.
    private val simpleRewardContainer by lazyView<View>(R.id.simple_reward_container)
    private val simpleRewardIcon by lazyView<ImageView>(R.id.simple_reward_icon)
    private val simpleRewardName by lazyView<TextView>(R.id.simple_reward_name)
    private val simpleRewardCount by lazyView<TextView>(R.id.simple_reward_count)

    private val battlePassRewardContainer by lazyView<View>(R.id.battlepass_reward_container)
    private val battlePassRewardBg by lazyView<View>(R.id.battlepass_reward_bg)
    private val battlePassRewardIcon by lazyView<ImageView>(R.id.battlepass_reward_icon)
    private val battlePassRewardName by lazyView<TextView>(R.id.battlepass_reward_name)
    private val battlePassRewardCount by lazyView<TextView>(R.id.battlepass_reward_count)
    private val battlePassRewardStar by lazyView<ImageView>(R.id.battlepass_star)
    private val battlePassExclamationMark by lazyView<View>(R.id.battlepass_exclamation_mark)
    private val battlePassLockForeground by lazyView<View>(R.id.battlepass_lock_foreground)
    private val battlePassBuyOffer by lazyView<View>(R.id.battlepass_buy_offer)

    private val battlePassRewardReceived by lazyView<View>(R.id.battlepass_reward_received)
    private val battlePassRewardReceivedMark by lazyView<View>(R.id.battlepass_reward_received_mark)


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Resizes the host activity's shared dialog_block frame to 480 by 310 dp before inflating;
        // activity!! throws if the fragment is not attached.
        val dialogBlock = activity!!.findViewById<ViewGroup>(R.id.dialog_block)
        dialogBlock.layoutParams.height = resources.getDimension(R.dimen.dp310).toInt()
        dialogBlock.layoutParams.width = resources.getDimension(R.dimen.dp480).toInt()
        return inflater.inflate(R.layout.tier_reward_dialog_part, container, false)
    }

    // Both cards are rebuilt in full from the new state and oldState is not consulted, so every
    // change requests the preview images again.
    override fun onChange(state: State, oldState: State?) {
        updateSimpleReward()
        updateBattlePassReward()
    }

    private fun updateSimpleReward() {
        val rewardCard = state.rewardState.simpleReward
        // A null reward hides the card, and visibleOrGone(true) below shows it again when a later
        // state carries a reward.
        if (rewardCard == null) {
            simpleRewardContainer.nonDisplay()
            return
        }
        simpleRewardContainer.visibleOrGone(true)

        rewardCard.preview.loadImageFromUIThread {
            simpleRewardIcon.setImageBitmap(it.data)
        }
        simpleRewardName.text = rewardCard.name
        // Prefixes a multiplication sign, so an amount of 5 reads as "×5".
        simpleRewardCount.text = "\u00d7" + rewardCard.amount
    }

    private fun updateBattlePassReward() {
        val rewardCard = state.rewardState.battlePassReward
        if (rewardCard == null) {
            battlePassRewardContainer.nonDisplay()
            return
        }
        battlePassRewardContainer.visibleOrGone(true)

        rewardCard.preview.loadImageFromUIThread {
            battlePassRewardIcon.setImageBitmap(it.data)
        }
        battlePassRewardName.text = rewardCard.name
        battlePassRewardCount.text = "\u00d7" + rewardCard.amount

        // The lock overlay, buy offer and exclamation mark show only without a battle pass, while
        // the two received markers show only with one, so exactly one group is visible.
        battlePassExclamationMark.visibleOrGone(!state.userHasBattlePass)
        battlePassBuyOffer.visibleOrGone(!state.userHasBattlePass)
        battlePassLockForeground.visibleOrGone(!state.userHasBattlePass)
        battlePassRewardReceived.visibleOrGone(state.userHasBattlePass)
        battlePassRewardReceivedMark.visibleOrGone(state.userHasBattlePass)
        if (!state.userHasBattlePass) {
            // Tapping the locked card dispatches a Show action that opens the battle pass info
            // dialog.
            battlePassRewardContainer.setOnClickListener {
                store.dispatch(DialogActions.Show(DialogType.BATTLEPASS_INFO))
            }
            battlePassRewardBg.setBackgroundResource(R.drawable.lobby_element_background_black)
            battlePassRewardStar.setImageResource(R.drawable.challenge_icon_battlepass_inactive)
        } else {
            // In the owned state, clicks on the container are turned off and the card switches to
            // the regular background and the active star.
            battlePassRewardContainer.isClickable = false
            battlePassRewardBg.setBackgroundResource(R.drawable.lobby_element_background)
            battlePassRewardStar.setImageResource(R.drawable.challenge_icon_battlepass_active)
        }

    }


    // Data class, so two snapshots with equal fields compare equal.
    data class State(
            val rewardState: TierRewardDialogState,
            val userHasBattlePass: Boolean,
            val shopBattlePass: ShopItem?
    ) : RState
}
