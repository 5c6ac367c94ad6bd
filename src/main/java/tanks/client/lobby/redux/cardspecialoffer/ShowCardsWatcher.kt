/*
 * Decides, each time the watcher reports the home screen visit counter, whether to queue the next
 * card special offer, open the current offer as a dialog, or clear the current offer. The watcher
 * is built when the object is first used: it subscribes itself to the gateway's store and starts
 * watching. onChange gets the mapped counter but reads everything else from the live store state.
 * Nothing is done while the offer dialog is already open.
 */
package tanks.client.lobby.redux.cardspecialoffer

import alternativa.ServiceDelegate

import com.minofen.redux.RState
import com.minofen.redux.ReduxStateWatcher
import com.minofen.redux.Store
import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer.AndroidCardSpecialOfferAction

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.shop.isActive

object ShowCardsWatcher {

    data class State(val homeScreenVisitCounter: Int) : RState

    /**
     * The first branch queues an offer only once the counter reaches 2; at 1 it falls through to
     * the current item check.
     */
    private const val HOME_SCREEN_VISITS_TO_SHOW = 2

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    private val stateWatcher = ReduxStateWatcher(
        mapStoreToReactState = { store: Store<TOState>, _: State? -> State(store.state.cardSpecialOffer.homeScreenVisitCounter) },
        onChange = ::onChange,
        store = gateway.store
    ).apply {
        // The subscription and watch() sit inside apply, so they run once, when the object is
        // initialised.
        gateway.store.subscribe(this)
        watch()
    }

    private fun onChange(state: State, old: State?) {

        // An offer dialog is already showing, so skip both queueing and reopening.
        if (gateway.store.state.dialogState.current == DialogType.CARD_SPECIAL_OFFER) {
            return
        }

        // The return stops the current item from also being shown in the same pass.
        if (gateway.store.state.cardSpecialOffer.getItemsToShow(gateway.store).isNotEmpty() && state.homeScreenVisitCounter >= HOME_SCREEN_VISITS_TO_SHOW && !gateway.store.state.lobbyTutorialState.isTutorialInProgress) {
            gateway.store.dispatch(
                CardSpecialOfferAction.ShowNextCardSpecialOffer
            )

            return
        }

        // This only runs when nothing was queued, and only if a current item is set.
        gateway.store.state.cardSpecialOffer.currentItemId?.let { cardId ->
            val cardItem = gateway.store.state.shop.shopItems.shopCards[cardId]

            // A card that is missing from shopCards or is inactive gets no dialog and no SHOW log.
            if (cardItem != null && cardItem.isActive()) {
                gateway.store.dispatch(DialogActions.Show(DialogType.CARD_SPECIAL_OFFER))
                gateway.store.dispatch(
                    CardSpecialOfferAction.SendLog(
                        cardId = cardId,
                        action = AndroidCardSpecialOfferAction.SHOW
                    )
                )
            } else {
                // The current card is missing or no longer active, so drop it
                gateway.dispatch(
                    CardSpecialOfferAction.SetCurrentItem(null)
                )
            }
        }
    }
}
