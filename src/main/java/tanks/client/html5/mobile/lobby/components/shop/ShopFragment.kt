/*
 * Runs the shop screen. The mapper passed to ConnectedFragment reduces the redux store to a State
 * snapshot, and onChange uses it to pick the child fragment for the shop container and to open
 * dialogs. onCreateView dispatches HideShopNewItemNotification and inflates the layout.
 * onActivityCreated then puts ShopMenuFragment into the menu container. Each change first picks
 * content in priority order: billing unavailable, then payment processing, then a selected item,
 * then the item list. After that, if no dialog is open, it opens at most one dialog.
 */
package tanks.client.html5.mobile.lobby.components.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import com.minofen.redux.RState

import kotlin.reflect.full.isSubclassOf

import projects.tanks.multiplatform.panel.model.challenge.rewarding.Tier

import tanks.client.android.ui.extension.replace
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.Reward
import tanks.client.lobby.redux.dialog.RewardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.dialog.TierRewardDialogActions
import tanks.client.lobby.redux.first_purchase_bonus.FirstPurchaseBonusActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.navigation.ScreenId
import tanks.client.lobby.redux.quests.ChallengesActions
import tanks.client.lobby.redux.section.HideShopNewItemNotification

class ShopFragment : ConnectedFragment<ShopFragment.State>({ data, ownProps ->
    val shopState = data.state.shop
    /**
     * The banner flag is true only when the coin is not purchased, the banner was neither shown
     * nor expired, and no lobby tutorial is running.
     */
    val firstPurchaseBonusState = data.state.firstPurchaseBonus
    val currentScreenId = data.state.screen.current
    ShopFragment.State(
            loadShop = shopState.isLoaded,
            screen = currentScreenId,
            isPaymentProcessing = shopState.isPaymentProcessing,
            isBillingUnavailable = !shopState.isBillingAvailable,
            selectShopItemId = when (currentScreenId) {
                is NavigationRoot.Shop.ShopItemInfo -> {
                    // An id is selected only when it is present in the loaded items. An unknown id
                    // gives null, so onChange falls through to the generic Shop branch.
                    if (shopState.shopItems.items.containsKey(currentScreenId.shopItemId)) currentScreenId.shopItemId else null
                }
                else -> null
            },
            tierRewardInChallenge = data.state.challenges.tierReward,
            needToShowFirstCoinPurchaseBanner = !firstPurchaseBonusState.coinPurchased &&
                    !firstPurchaseBonusState.coinBannerShowed &&
                    !firstPurchaseBonusState.coinBannerShowTimeExpired &&
                    !data.state.lobbyTutorialState.isTutorialInProgress,
            needToShowFirstCoinPurchaseBonus = data.state.firstPurchaseBonus.needToShowRewardsDialog,
            isDialogShowed = data.state.dialogState.current != DialogType.NONE
    )
}) {

    private val shopFragmentsContainer: ViewGroup by lazyView(R.id.shop_fragments_container)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // view!! relies on onCreateView having returned the inflated layout before this call.
        val menuContainer: FrameLayout = view!!.findViewById(R.id.shop_menu_container)
        replace(menuContainer, ShopMenuFragment())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        store.dispatch(HideShopNewItemNotification)
        return inflater.inflate(R.layout.shop_fragment, container, false)
    }

    override fun onChange(state: State, oldState: State?) {
        // Until the shop is loaded, neither content nor dialogs change.
        if (!state.loadShop) return

        val fragment: Fragment? = when {
            state.isBillingUnavailable -> ShopBillingUnavailableFragment()
            state.isPaymentProcessing -> ShopPaymentProcessingFragment()
            state.selectShopItemId != null -> ShopItemKitInfoFragment(state.selectShopItemId)
            // Any Shop screen matches here, including ShopItemInfo whose id was not found.
            state.screen::class.isSubclassOf(NavigationRoot.Shop::class) -> {
                // This runs on every change that reaches this branch. It passes a predicate that
                // matches the non-Shop history entries.
                store.dispatch(NavigationActions.CleanNavigationHistory { item -> item !is NavigationRoot.Shop })
                // Select Shop Items on navigation back
                if (oldState?.screen !is NavigationRoot.Shop ||
                        oldState?.selectShopItemId != null ||
                        isShopReloaded(state, oldState)
                ) {
                    ShopItemsFragment()
                } else {
                    // Null keeps the current child fragment, so ordinary updates within the shop
                    // do not rebuild the list. For example, leaving ShopItemInfo makes
                    // oldState.selectShopItemId non-null, so the list is created again.
                    null
                }
            }
            else -> null
        }
        if (fragment != null) {
            replace(shopFragmentsContainer, fragment)
        }
        // The when picks only the first matching dialog per change: the banner beats the bonus,
        // and the bonus beats the tier reward.
        if (!state.isDialogShowed) {
            when {
                state.needToShowFirstCoinPurchaseBanner -> showFirstCoinPurchaseBanner()
                state.needToShowFirstCoinPurchaseBonus -> showFirstCoinPurchaseBonus()
                state.tierRewardInChallenge != null -> showRewardForTierDialog()
            }
        }
    }

    private fun showFirstCoinPurchaseBanner() {
        store.dispatch(DialogActions.Show(DialogType.FIRST_COIN_PURCHASE))
    }


    private fun showFirstCoinPurchaseBonus() {
        // The rewards are fixed here and are not read from state.
        val rewards = listOf(
                Reward(
                        100,
                        previewResourceId = R.drawable.supplies
                ),
                Reward(
                        previewResourceId = R.drawable.paint_gold_digger
                ),
                Reward(
                        3,
                        previewResourceId = R.drawable.premium
                )
        )
        // Both configure actions are dispatched before Show, so the dialog opens with its rewards
        // and button text already set.
        store.dispatch(RewardDialogActions.Configure(rewards))
        // The button's only reaction is dispatching FirstPurchaseBonusActions.RewardsDialogShowed.
        store.dispatch(
                StandardDialogActions.Configure(
                        title = resources.getText(R.string.first_purchase_bonus_title),
                        textOnButtons = mapOf(
                                StandardDialogButton.FIRST to resources.getString(R.string.first_purchase_bonus_get_button)
                        ),
                        onClickListener = { _, _ -> store.dispatch(FirstPurchaseBonusActions.RewardsDialogShowed) }
                )
        )
        store.dispatch(DialogActions.Show(DialogType.REWARD))
    }

    private fun showRewardForTierDialog() {
        // This reads the fragment's current state, not an argument. The let skips every dispatch
        // when no tier is pending.
        val tierState = state.tierRewardInChallenge
        tierState?.let {
            store.dispatch(TierRewardDialogActions.Configure(it))
            // The order is configure, then show, then reset, so the dialog gets the tier before
            // the challenges state drops it.
            store.dispatch(DialogActions.Show(DialogType.TIER_REWARD))
            // Clear current reward in challenges state
            store.dispatch(ChallengesActions.ResetRewardForDialog)
        }
    }

    private fun isShopReloaded(state: State, oldState: State?): Boolean =
            when {
                // True only on a change from not loaded to loaded. When oldState is null this
                // returns false, but onChange then builds the list anyway because oldState?.screen
                // is not a Shop.
                oldState != null && state.loadShop && !oldState.loadShop -> true
                else -> false
            }

    // onChange reads every field, so the mapper must fill all of them from the store on each
    // update.
    data class State(

            val loadShop: Boolean,
            val screen: ScreenId,
            val isPaymentProcessing: Boolean,
            val isBillingUnavailable: Boolean,
            val selectShopItemId: Long?,
            val tierRewardInChallenge: Tier?,
            val needToShowFirstCoinPurchaseBanner: Boolean,
            val needToShowFirstCoinPurchaseBonus: Boolean,
            val isDialogShowed: Boolean

    ) : RState
}
