/*
 * Shows one garage paint item and lets the player buy or mount it. A selector lambda passed to the
 * base class builds a State from the redux store: the current category, the composite item's
 * current entry, its purchase data for a quantity of one, whether any variant is mounted, the
 * preview, and the dialog status. onChange then redraws the name and the buttons from that State.
 * The purchase button opens a confirmation dialog whose callback dispatches the buy and then
 * navigates. The mount button dispatches a mount action.
 */
package tanks.client.html5.mobile.lobby.components.garage

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.minofen.redux.RState
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.garage.component.CornerPriceButton
import tanks.client.lobby.redux.garage.GarageItem
import tanks.client.lobby.redux.garage.GarageItemBought
import tanks.client.lobby.redux.garage.GarageItemMounted
import tanks.client.lobby.redux.garage.ItemPurchaseData
import tanks.client.lobby.redux.home.GaragePreview
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

open class GaragePaintFragment : GarageItemInfoFragment<GaragePaintFragment.State>({ store, _ ->
    val currentItemId = store.state.garage.currentItemId ?: throw RuntimeException("currentItemId is null")
    val items = store.state.garage.items

    /**
     * Mount status comes from the composite item as a whole (anyMounted), while name and price
     * come from its current entry.
     */
    val compositeItem = items.getCompositeItemById(currentItemId)
    /**
     * Purchase data is requested for quantity 1, matching the count that purchase() dispatches.
     */
    GaragePaintFragment.State(
            currentCategory = store.state.garage.currentCategory,
            currentItem = compositeItem.current,
            purchaseData = store.state.garage.items.getPurchaseData(compositeItem.current.id, 1),
            isMounted = compositeItem.anyMounted,
            garagePreview = store.state.garagePreview,
            dialogShowApplied = store.state.standardDialogState.uiShowStatus
    )
}) {

    // Used only for the text of the purchase confirmation prompt.
    private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)

    // Protected so that a subclass can attach its own click handler to it.
    protected val infoButton: View by lazyView(R.id.info_button)
    private val purchaseButton: CornerPriceButton by lazyView(R.id.purchase_button)
    private val mountButton: CornerButton by lazyView(R.id.mount_button)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        purchaseButton.setOnClickListener {
            // Name, discounted price and currency are read from state at click time, not when the
            // listener is set. purchase() runs only through the callback passed as the last
            // argument.
            ConfirmBuyDialogBuilder.openBuyConfirmDialog(requireActivity().applicationContext,
                    localeService.getText(R.string.purchase_confirm),
                    state.currentItem.fullName,
                    state.purchaseData.priceWithDiscount,
                    state.purchaseData.currency,
                    { purchase() })
        }

        mountButton.setOnClickListener {
            store.dispatch(GarageItemMounted(state.currentItem))
        }
    }

    private fun purchase() {
        // Sends quantity 1 with the discounted price, then navigates to the item info screen for
        // the bought item's view category.
        store.dispatch(GarageItemBought(state.currentItem, 1, state.purchaseData.priceWithDiscount))
        store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage.ItemInfo(state.currentItem.viewCategory)))
    }

    override fun onChange(state: State, oldState: State?) {
        view?.findViewById<TextView>(R.id.item_name)?.text = state.currentItem.fullName

        purchaseButton.setPurchaseData(state.purchaseData)

        // An owned, mountable paint shows only the mount button, disabled while any variant is
        // mounted. Any other item shows only the purchase button.
        if (state.currentItem.mountable && state.currentItem.owned) {
            mountButton.visible(true)
            mountButton.enable = !state.isMounted
            purchaseButton.visible(false)
        } else {
            mountButton.visible(false)
            purchaseButton.visible(true)
        }

        // Runs after the visibility choice and receives ownership, purchase data and both buttons.
        showNeedRankLabelIfNeed(
            state.currentItem.owned,
            state.purchaseData,
            mountButton,
            purchaseButton
        )

    }

    // A data class, so states and their fields compare by value when oldState is checked.
    data class State(
            val currentCategory: ItemViewCategoryEnum,
            val currentItem: GarageItem,
            val purchaseData: ItemPurchaseData,
            val isMounted: Boolean,
            val garagePreview: GaragePreview,
            val dialogShowApplied: Boolean
    ) : RState

}
