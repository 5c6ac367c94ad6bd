/*
 * Holds card special offer state and derives lists from the store: active items exist in the shop
 * items and have an active shop card, and items to show also exclude shown ids.
 */
package tanks.client.lobby.redux.cardspecialoffer

import com.minofen.redux.Store

import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseViewCC

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.isActive

data class CardSpecialOffer(
	val items: List<CardSpecialOfferData> = listOf(),
	val currentItemId: Long? = null,
	val homeScreenVisitCounter: Int = 0,
	val isShowOnlyCurrentItem: Boolean = false,
	val showedItems: List<Long> = listOf(),
	val cardView: Map<Long, ShowcaseViewCC> = mapOf()
) {
	fun getActiveItems(store: Store<TOState>): List<CardSpecialOfferData> = items
		.filter { store.state.shop.shopItems.items.containsKey(it.itemId) }
		.filter { store.state.shop.shopItems.shopCards[it.itemId]?.isActive() == true }

	fun getItemsToShow(store: Store<TOState>): List<CardSpecialOfferData> = getActiveItems(store)
		.filter { !showedItems.contains(it.itemId) }
}
