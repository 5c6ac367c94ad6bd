/*
 * Shows one card special offer, chosen by the store's current item id, and handles buying it or
 * closing it. The store state maps to State, whose changes arrive in onChange. onViewCreated
 * builds the showcase and its listeners only when the shop has both a card and an item for that
 * id. Closing, by tap or once billing ends, hides the dialog and moves on to the next queued
 * offer.
 */
package tanks.client.html5.mobile.lobby.components.cardspecialoffer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minofen.redux.RState

import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory
import projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer.AndroidCardSpecialOfferAction

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.shop.CommonShowcaseItem
import tanks.client.html5.mobile.lobby.components.shop.ShopItemsFragment
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.cardspecialoffer.CardSpecialOfferAction
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.shop.isActive

class CardSpecialOfferFragment: ConnectedFragment<CardSpecialOfferFragment.State>({ store, _ ->
    State(
        store.state.cardSpecialOffer.currentItemId,
        store.state.shop.isBillingProcessing
    )
}) {

    private val closeButton by lazyView<ViewGroup>(R.id.close_button)
    private val showcase by lazyView<ViewGroup>(R.id.showcase_button)

    // Set in onViewCreated and detached in close.
    private lateinit var showcaseItem: CommonShowcaseItem

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.shop_item_card_special_offer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        store.state.shop.shopItems.shopCards[state.currentItemId]?.let {shopCard ->
            store.state.shop.shopItems.items[state.currentItemId]?.let { shopItem ->
                val cardView = store.state.cardSpecialOffer.cardView[state.currentItemId]
                // Filled and attached right away; close() makes the matching onDetached call.
                val commonItem = CommonShowcaseItem(view, shopCard, shopItem, cardView).apply {
                    update()
                    onAttached()
                }
                showcaseItem = commonItem
                // A tap on the root view, outside the inner buttons, closes like the close button.
                view.setOnClickListener {
                    close()
                }
                showcase.setOnClickListener {
                    // If the card is inactive, the tap does nothing.
                    if (shopCard.isActive()) {
                        store.dispatch(DialogActions.Hide)
                        // Starts payment for a quantity of 1, logged with the shop as source,
                        // after the dialog is hidden.
                        ShopItemsFragment.initPayment(store, shopItem, 1, PurchaseSourceCategory.SHOP)
                        store.dispatch(CardSpecialOfferAction.SendLog(shopItem.id, AndroidCardSpecialOfferAction.TRY_TO_BUY))
                    }
                }
                closeButton.setOnClickListener {
                    close()
                }
            }
        }
    }

    override fun onChange(state: State, oldState: State?) {
        // Close once billing has finished processing
        if (oldState != null) {
            // Only a true-to-false change closes; false to false does nothing.
            if (oldState.isBillingProcessing && !state.isBillingProcessing) {
                close()
            }
        }
    }

    // Detaches the showcase before hiding, then marks the offer shown and clears it before asking
    // for the next one.
    private fun close() {
        showcaseItem.onDetached()
        store.dispatch(DialogActions.Hide)
        store.dispatch(CardSpecialOfferAction.SetCurrentItemShowed)
        store.dispatch(CardSpecialOfferAction.SetCurrentItem(null))
        store.dispatch(CardSpecialOfferAction.ShowNextCardSpecialOffer)
    }

    data class State(
        val currentItemId: Long?,
        val isBillingProcessing: Boolean
    ) : RState
}
