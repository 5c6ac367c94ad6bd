/*
 * Defines the actions for special-offer cards and the reducer that applies them to
 * CardSpecialOffer state. AddCardSpecialOffer adds a card only if its shop card exists and is
 * active, and it requests the card's price first. showNextCard takes the first item from
 * getItemsToShow, makes it current, opens the dialog and logs a show. Otherwise it clears the
 * current item and the show-only-current flag.
 */
package tanks.client.lobby.redux.cardspecialoffer

import com.minofen.redux.Action
import com.minofen.redux.Store

import projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer.AndroidCardSpecialOfferAction
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseViewCC

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.shop.InitPriceForShopItems
import tanks.client.lobby.redux.shop.isActive

object CardSpecialOfferAction {

    private val showCardsWatcher = ShowCardsWatcher

    data class AddCardSpecialOffer(val cardData: CardSpecialOfferData) : Thunk<Unit>({ store ->
        val shopCard = store.state.shop.shopItems.shopCards[cardData.itemId]
        if (shopCard != null && shopCard.isActive()) {
            // The price request goes out before the card is stored; its callback is empty, so
            // nothing waits on the result.
            store.dispatch(InitPriceForShopItems(listOf(cardData.itemId)) {})
            store.dispatch(AddCardSpecialOfferInternal(cardData))
        }
    })
    /**
     * Private, so cards reach the reducer only through AddCardSpecialOffer's active-card check.
     */
    private data class AddCardSpecialOfferInternal(val cardData: CardSpecialOfferData) : Action
    data class RemoveCardSpecialOffer(val itemId: Long) : Action

    data class ShowOnlyCurrentItem(val enable: Boolean = false) : Action
    object ShowNextCardSpecialOffer : Thunk<Unit>({ store ->
        store.showNextCard()
    })

    data class SetCurrentItem(val currentItemId: Long?) : Action
    /**
     * In the reducer this adds currentItemId to showedItems; with no current item the state is
     * left as is.
     */
    object SetCurrentItemShowed : Action
    data class AddCardView(val itemId: Long, val view: ShowcaseViewCC): Action

    data class SendLog(val cardId: Long, val action: AndroidCardSpecialOfferAction) : Action

    internal fun Store<TOState>.showNextCard() {
        // While only the current item is shown, no next card is picked; the flag is then cleared
        // below so a later call can pick one.
        if (!state.cardSpecialOffer.isShowOnlyCurrentItem) {
            val itemToShow = state.cardSpecialOffer.getItemsToShow(this).firstOrNull()
            if (itemToShow != null) {
                dispatch(SetCurrentItem(itemToShow.itemId))
                dispatch(DialogActions.Show(DialogType.CARD_SPECIAL_OFFER))
                dispatch(SendLog(itemToShow.itemId, AndroidCardSpecialOfferAction.SHOW))
                return
            }
        }
        dispatch(SetCurrentItem(null))
        dispatch(ShowOnlyCurrentItem(false))
    }

    fun reduce(action: Any, state: CardSpecialOffer): CardSpecialOffer {
        // Unknown actions return the state unchanged. Example: stored cards with sortIndex 3 and 1
        // plus a new one with 2 end up in the order 1, 2, 3.
        return when (action) {
            is AddCardSpecialOfferInternal -> state.copy(items = (state.items + action.cardData).sortedBy { it.sortIndex })
            is RemoveCardSpecialOffer -> state.copy(
                    items = state.items.filter { it.itemId != action.itemId },
                    cardView = state.cardView - action.itemId
            )
            is SetCurrentItem -> state.copy(currentItemId = action.currentItemId)
            is CardSpecialOfferAction.ShowOnlyCurrentItem -> state.copy(isShowOnlyCurrentItem = action.enable)
            is NavigationActions.GoTo -> {
                // Only the lobby Home screen raises homeScreenVisitCounter; other GoTo screens
                // leave the state unchanged.
                if (action.screen == NavigationRoot.Lobby.Home) {
                    state.copy(homeScreenVisitCounter = state.homeScreenVisitCounter + 1)
                } else state
            }
            is CardSpecialOfferAction.SetCurrentItemShowed -> state.currentItemId
                    ?.let { state.copy(showedItems = state.showedItems + it) }
                    ?: state
            is AddCardView -> state.copy(cardView = state.cardView + (action.itemId to action.view))
            else -> state
        }
    }

}
