/*
 * Thunk that starts a purchase flow for the skipStepShopItemId read from the mobile quest state at
 * the moment it runs.
 */
package tanks.client.lobby.redux.mobilequest

import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.shop.InitiatePurchaseFlow

object MobileQuestSkipStep : Thunk<Unit>({ store ->
    store.dispatch(InitiatePurchaseFlow(store.state.mobileQuest.skipStepShopItemId))
})
