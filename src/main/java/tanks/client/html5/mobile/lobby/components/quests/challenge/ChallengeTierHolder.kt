/*
 * Binds one challenge tier row: the tier name with a progress suffix when current, locked
 * overlays, and two reward slots (free and battle pass). The battle pass flag is read from the
 * store state on each update, not passed in. The current row's background blinks through a lazily
 * built alpha animator, and the adapter's attach and detach callbacks restart or cancel it through
 * startAnimation and stopAnimation. Those two calls act only if the last update marked the row as
 * current.
 */
package tanks.client.html5.mobile.lobby.components.quests.challenge

import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.challenge.rewarding.Tier
import projects.tanks.multiplatform.panel.model.challenge.rewarding.TierItem

import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.quests.name

class ChallengeTierHolder(view: View, val gateway: ReduxToModelGateway<TOState>): RecyclerView.ViewHolder(view) {

    /**
     * Kept from the last update so startAnimation and stopAnimation know whether this row blinks.
     */
    private var isCurrent = false
    private val name: TextView = view.findViewById(R.id.name)
    private val currentTierBg: View = view.findViewById(R.id.current_tier)
    private val lockedFreeTierBg: View = view.findViewById(R.id.locked_free_tier)
    private val lockedPremiumTierBg: View = view.findViewById(R.id.locked_premium_tier)
    private val battlePassLockedIcon: View = view.findViewById(R.id.battlepass_locked_icon)
    private val simpleRewardName: TextView = view.findViewById(R.id.simple_reward_name)
    private val simpleRewardIcon: ImageView = view.findViewById(R.id.simple_reward_icon)
    private val simpleRewardCount: TextView = view.findViewById(R.id.simple_reward_count)
    private val simpleRewardAvailableIcon: View = view.findViewById(R.id.simple_available_icon)
    private val simpleRewardLockedIcon: View = view.findViewById(R.id.simple_locked_icon)
    private val premiumRewardName: TextView = view.findViewById(R.id.premium_reward_name)
    private val premiumRewardIcon: ImageView = view.findViewById(R.id.premium_reward_icon)
    private val premiumRewardCount: TextView = view.findViewById(R.id.battlepass_reward_count)
    private val premiumRewardAvailableIcon: View = view.findViewById(R.id.premium_available_icon)
    private val premiumRewardLockedIcon: View = view.findViewById(R.id.premium_locked_icon)

    /**
     * Built on first use, so rows that are never current never create it; alpha goes 0 to 1 and
     * back forever, 750 ms each way, a full cycle of 1.5 s.
     */
    private val blinkAnimator: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(currentTierBg, View.ALPHA, 0f, 1f).apply {
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ObjectAnimator.INFINITE
            duration = 750L
        }
    }

    fun update(tier: Tier, isCurrent: Boolean, progressInPercent: Int, isLocked: Boolean) {

        this.isCurrent = isCurrent
        val battlePass = gateway.store.state.challenges.isBattlePass

        // For example, a current tier at 40 percent shows "<name> [40%]"; other tiers show the
        // bare name.
        name.text = tier.name() + if (isCurrent) " [$progressInPercent%]" else ""

        currentTierBg.visible(isCurrent)

        lockedFreeTierBg.visible(isLocked)
        // The free overlay appears only when the tier is locked; the premium overlay also appears
        // whenever the player has no battle pass.
        lockedPremiumTierBg.visible(isLocked || !battlePass)

        battlePassLockedIcon.visible(!battlePass)
        if (!battlePass) {
            // Tapping the premium overlay without a battle pass opens the battle pass info dialog.
            lockedPremiumTierBg.setOnClickListener { gateway.store.dispatch(DialogActions.Show(DialogType.BATTLEPASS_INFO)) }
        } else {
            // A recycled holder may still have the listener from an earlier bind; turning
            // clickability off keeps that listener from firing.
            lockedPremiumTierBg.isClickable = false
        }

        with(tier) {
            updateTierReward(
                tier.freeItem,
                simpleRewardName,
                simpleRewardIcon,
                simpleRewardCount,
                simpleRewardAvailableIcon,
                simpleRewardLockedIcon
            )
            updateTierReward(
                tier.battlePassItem,
                premiumRewardName,
                premiumRewardIcon,
                premiumRewardCount,
                premiumRewardAvailableIcon,
                premiumRewardLockedIcon
            )
        }

        // Starts the blink only for the current tier; on other rows the animator is not touched
        // here.
        if (isCurrent) blinkAnimator.start()
    }

    /**
     * Every view is reset first so a recycled row never shows the previous tier's reward; a null
     * reward leaves the slot blank with both status icons hidden.
     */
    private fun updateTierReward(
        reward: TierItem?,
        rewardName: TextView,
        rewardIcon: ImageView,
        rewardCount: TextView,
        rewardAvailableIcon: View,
        rewardLockedIcon: View
    ) {
        rewardName.text = ""
        rewardCount.text = ""
        rewardIcon.hide()
        // The tag records which preview this bind asked for; the identity check in the image
        // callback drops a bitmap that arrives after the row was rebound to another tier.
        rewardIcon.tag = reward?.preview
        rewardAvailableIcon.hide()
        rewardLockedIcon.hide()

        (reward)?.let {
            rewardName.text = reward.name
            reward.preview.loadImageFromUIThread {
                if (rewardIcon.tag === reward.preview) {
                    rewardIcon.setImageBitmap(it.data)
                    rewardIcon.show()
                }
            }
            // An amount of 3 shows as "×3".
            rewardCount.text = "×${it.amount}"
            // Exactly one status icon is shown: the available icon if the reward was received,
            // otherwise the locked icon.
            if (it.received) {
                rewardAvailableIcon.show()
            } else {
                rewardLockedIcon.show()
            }
        }
    }

    fun stopAnimation() {
        if (isCurrent) {
            blinkAnimator.cancel()
        }
    }

    fun startAnimation() {
        if (isCurrent) {
            blinkAnimator.start()
        }
    }
}
