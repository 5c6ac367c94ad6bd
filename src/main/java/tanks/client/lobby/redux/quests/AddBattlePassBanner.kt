/*
 * Thunk that calls addBannerBattlePass only when the shop battle pass id is positive, its shop
 * item exists, billing is available and no pass is owned.
 */
package tanks.client.lobby.redux.quests

import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.shop.InitPriceForShopItems

object AddBattlePassBanner : Thunk<Unit>(thunk@{ store ->
    val shopBattlePassId = store.state.challenges.shopBattlePassId
    val shopItem = store.state.shop.shopItems.items[shopBattlePassId]
    val isBattlePass = store.state.challenges.isBattlePass
    val isBillingAvailable = store.state.shop.isBillingAvailable
    if ((shopBattlePassId <= 0L) || isBattlePass || !isBillingAvailable || shopItem == null) return@thunk
    if (shopItem.isSellingForCoin) {
        addBannerBattlePass(store)
    } else {
        // Items not sold for coins go through InitPriceForShopItems first, with the banner call as
        // its callback.
        store.dispatch(InitPriceForShopItems(listOf(shopBattlePassId)) { addBannerBattlePass(store) })
    }
})
