/*
 * Thunk that opens the tier reward dialog for a given star count. It configures the dialog before
 * showing it.
 */
package tanks.client.lobby.redux.quests

import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.TierRewardDialogActions
import tanks.client.lobby.redux.navigation.NavigationRoot

data class SetRewardForDialog(val stars: Int) : Thunk<Unit>({ store ->
    val previousScreen = store.state.screen.current
    /**
     * Takes the first tier reaching the stars in list order. With tiers at 10 and 20, stars 15
     * picks the 20-star tier.
     */
    val tier = store.state.challenges.tiers.firstOrNull { it.stars >= stars }
    /**
     * Shows nothing if no tier qualifies or the player is in battle, on the lobby home screen or
     * in the shop.
     */
    if (tier != null && previousScreen !is NavigationRoot.Battle && previousScreen !is NavigationRoot.Lobby.Home && previousScreen !is NavigationRoot.Shop) {
        store.dispatch(TierRewardDialogActions.Configure(tier))
        store.dispatch(DialogActions.Show(DialogType.TIER_REWARD))
    }
})
