/*
 * Shows the battle pass offer as a dialog or banner: the battle pass rewards of each tier, a count
 * of all tier rewards, the season's main prize image and a buy button with the price. The selector
 * lambda passed to the base class builds a State from the store's challenge and shop data.
 * onCreateView binds the views once and wires the buttons, and onChange refreshes the price, the
 * coin icon and the reward list from each new State. A coin purchase is dispatched only when the
 * user's balance covers the price; otherwise the user is sent to the coin shop. The fragment
 * closes itself when billing processing ends.
 */
package tanks.client.html5.mobile.lobby.components.quests.challenge

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import alternativa.resources.types.ScalableImageResource

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.minofen.redux.RState

import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.panel.model.challenge.rewarding.TierItem

import tanks.client.android.ui.animation.AnimatorHelper
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.dialog.types.RewardItem
import tanks.client.html5.mobile.lobby.components.shop.FormatUtils
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.banners.BannersActions
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.Reward
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.navigation.ScreenId
import tanks.client.lobby.redux.shop.ChooseItemForPurchaseConfirmation
import tanks.client.lobby.redux.shop.ProcessPurchaseForCoin
import tanks.client.lobby.redux.shop.ShopItem

/**
 * isShownFromBanner decides which action close() dispatches: it hides the banner when true and the
 * dialog otherwise.
 */
class BattlePassInfoFragment(private val isShownFromBanner: Boolean = false) : ConnectedFragment<BattlePassInfoFragment.State>(
        { store, _ ->
            val rewards = store.state.challenges.tiers.filter { it.needShowBattlePassItem && it.battlePassItem != null }
                    .map { it.battlePassItem!! }
            // Battle pass and free rewards of all tiers together
            val allRewardsCount = store.state.challenges.tiers.flatMap { listOf(it.battlePassItem, it.freeItem) }
                    .filterNotNull()
                    .size
            val shopBattlePassId = store.state.challenges.shopBattlePassId
            val price = store.state.shop.shopItems.items[shopBattlePassId]
            /**
             * Price text has three cases. With no shop item it shows the localized buy label. A
             * coin item shows its price cut to an integer, so 150.0 becomes "150". Any other item
             * shows the raw price followed by the localized currency name.
             */
            val battlepassPrice = if (price == null) {
                localeService.getText(R.string.garage_item_buy_button)
            } else {
                if (price.isSellingForCoin) {
                    price.price.toInt().toString()
                } else {
                    val currencyName = FormatUtils.getLocalizedCurrencyName(price.currencyName)
                    "${price.price} $currencyName"
                }
            }

            /**
             * isSellingForCoin is null when the shop item is missing, and onChange then hides the
             * coin icon.
             */
            State(allRewardsCount, rewards, battlepassPrice, store.state.screen.current, price, store.state.shop.isBillingProcessing,
                    price?.isSellingForCoin, store.state.challenges.mainPrizeImage)
        }
) {

    private lateinit var rewards: ViewGroup
    private lateinit var rewardsTitle: TextView
    private lateinit var battlepassPrice: TextView
    private lateinit var coinIcon: ImageView
    private lateinit var seasonRewardIcon: ImageView
    private lateinit var battlepassSeasonRewardShiny: View
    // Kept so onDestroyView can stop the endless rotation started in onCreateView.
    private var shinyAnimator: Animator? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.battlepass_info, container, false)
        rewards = root.findViewById(R.id.battlepass_reward_list)
        rewardsTitle = root.findViewById(R.id.battlepass_rewards_title)
        // The reward count is formatted only once, here; onChange never updates this title.
        rewardsTitle.text = String.format(localeService.getText(R.string.battlepass_info_rewards_title), state.allRewardsCount)
        seasonRewardIcon = root.findViewById(R.id.battlepass_season_reward_icon)
        state.challengeMainPrizeImg?.loadImageFromUIThread { seasonRewardIcon.setImageBitmap(it.data) }
        battlepassPrice = root.findViewById(R.id.battlepass_info_price)
        coinIcon = root.findViewById(R.id.battlepass_info_coin_icon)
        battlepassSeasonRewardShiny = root.findViewById(R.id.battlepass_reward_shiny)

        // One full turn of the shine takes 30 seconds, and the rotation repeats forever.
        shinyAnimator = AnimatorHelper.createInfiniteRotationAnimator(battlepassSeasonRewardShiny, 30 * 1000L).also { it.start() }

        root.findViewById<View>(R.id.battlepass_info_buy_button).setOnClickListener {
            val shopBattlePass = state.shopBattlePass
            // The click does nothing when the item is not loaded or is not sold for coins.
            if (shopBattlePass != null && shopBattlePass.isSellingForCoin) {
                val user = store.state.user
                // With enough coins, the item is chosen for confirmation before the purchase is
                // dispatched for one unit. Without enough coins, the user is sent to the coin
                // shop. The dialog closes in both cases.
                if (user.coins >= shopBattlePass.price) {
                    store.dispatch(ChooseItemForPurchaseConfirmation(shopBattlePass))
                    store.dispatch(ProcessPurchaseForCoin(shopBattlePass, 1, PurchaseSourceCategory.SHOP))
                } else {
                    store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(ShopCategoryEnum.COINS)))
                }
                close()
            }
        }

        root.findViewById<View>(R.id.battlepass_info_more_button).setOnClickListener {
            store.dispatch(DialogActions.Show(DialogType.CHALLENGE_HELP))
        }
        root.findViewById<View>(R.id.dialog_close_button).setOnClickListener {
            close()
        }
        return root
    }

    override fun onDestroyView() {
        // Cancelling here stops the animator from running on a view that has been destroyed.
        shinyAnimator?.cancel()
        shinyAnimator = null
        super.onDestroyView()
    }

    private fun close() {
        if (isShownFromBanner) {
            store.dispatch(BannersActions.HideBanner)
        } else {
            store.dispatch(DialogActions.Hide)
        }
    }

    override fun onChange(state: State, oldState: State?) {
        if (oldState != null) {
            // The dialog closes only when billing changes from processing to not processing. The
            // first call, where oldState is null, never closes it.
            if (oldState.isBillingProcessing && !state.isBillingProcessing) {
                close()
            }
        }

        battlepassPrice.text = state.battlepassPrice
        coinIcon.visibility = if (state.isSellingForCoin == true) View.VISIBLE else View.GONE

        // The reward list is rebuilt from scratch on every change. Each reward is shown with
        // amount 0 and its preview image, at the given size.
        rewards.removeAllViews()
        state.rewards.forEachIndexed { index, reward ->
            val itemView = RewardItem(requireContext(), index, Reward(0, reward.preview), R.dimen.dp84)
            rewards.addView(itemView)
            itemView.requestLayout()
        }
        rewards.requestLayout()
    }

    data class State(
            val allRewardsCount: Int,
            val rewards: Collection<TierItem>,
            val battlepassPrice: String,
            val currentScreen: ScreenId,
            val shopBattlePass: ShopItem?,
            val isBillingProcessing: Boolean,
            val isSellingForCoin: Boolean?,
            val challengeMainPrizeImg: ScalableImageResource?
    ) : RState

    companion object {
        /**
         * Kept in the companion object so the selector lambda can use it, since that lambda is
         * built outside any instance.
         */
        val localeService by ServiceDelegate(LocalizationService::class, null)
    }
}
