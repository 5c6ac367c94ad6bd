/*
 * Shows a confirmation dialog for buying one shop card, with a price button for coins or crystals
 * and the list of goods the card contains. The connector lambda copies the item chosen for
 * purchase, the shop items and the categories from the store into State. onCreateView reads that
 * snapshot once to build the whole view, and onChange does nothing, so later store changes do not
 * redraw the dialog. Pressing buy hides the dialog and then dispatches a purchase action for a
 * single unit.
 */
package tanks.client.html5.mobile.lobby.components.shop

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.minofen.redux.RState

import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.garage.component.CornerPriceButton
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.shop.Categories
import tanks.client.lobby.redux.shop.ProcessPurchaseForCoin
import tanks.client.lobby.redux.shop.ProcessPurchaseForCrystal
import tanks.client.lobby.redux.shop.Product
import tanks.client.lobby.redux.shop.ShopItem
import tanks.client.lobby.redux.shop.ShopItems
import tanks.client.lobby.redux.shop.displayPrice

/**
 * Builds State from the shop slice of the store; purchasingItem may be null, and every use below
 * checks for that.
 */
class PurchaseShopCardConfirmationFragment : ConnectedFragment<PurchaseShopCardConfirmationFragment.State>({ store, _ ->
    State(
            purchasingItem = store.state.shop.itemForPurchase,
            shopItems = store.state.shop.shopItems,
            shopCategories = store.state.shop.shopCategories
    )
}) {
    // Resolved through ServiceDelegate; it supplies the price text as well as the localized title
    // and message.
    private val localizationService by ServiceDelegate(LocalizationService::class, null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.purchase_shop_card_confirmation, container,
                false)
        val button = layout.findViewById<CornerPriceButton>(R.id.shop_item_showcase_buy_button)
        button.isSellingForCoin = state.purchasingItem?.isSellingForCoin ?: false
        // A price of exactly 0.0 leaves the crystal flag off on the button even when the item
        // sells for crystals; a null item leaves both flags false.
        button.isSellingForCrystal = (state.purchasingItem?.isSellingForCrystal ?: false)
                && (state.purchasingItem?.price != 0.0)
        state.purchasingItem?.let {
            // The price text is worked out from the item together with all shop items; with no
            // item the button keeps its default price.
            button.price = displayPrice(it, state.shopItems, localizationService)
        }
        button.setOnClickListener { _ ->
            store.dispatch(DialogActions.Hide)
            state.purchasingItem?.let {
                // The two checks are independent, so an item flagged for both coins and crystals
                // dispatches both actions; the cast to Product throws if the item is another kind
                // of ShopItem.
                if (it.isSellingForCoin) store.dispatch(ProcessPurchaseForCoin(it as Product, amount = 1, sourceCategory = PurchaseSourceCategory.SHOP))
                if (it.isSellingForCrystal) store.dispatch(ProcessPurchaseForCrystal(it as Product, amount = 1, sourceCategory = PurchaseSourceCategory.SHOP))
            }
        }
        val dialogBlock = layout.findViewById<View>(R.id.dialog_block) as ConstraintLayout
        // Fixes the dialog box size from dimension resources, which replaces the size set in the
        // layout.
        dialogBlock.layoutParams.width = resources.getDimension(R.dimen.dp378).toInt()
        dialogBlock.layoutParams.height = resources.getDimension(R.dimen.dp270).toInt()
        layout.findViewById<View>(R.id.dialog_close_button).setOnClickListener { store.dispatch(DialogActions.Hide) }
        state.purchasingItem?.let {
            (layout.findViewById(R.id.title) as TextView).text = when {
                it.isSellingForCoin -> localizationService.getText(R.string.purchase_by_coin_confirmation_title)
                it.isSellingForCrystal -> localizationService.getText(R.string.purchase_by_crystal_confirmation_title)
                else -> ""
            }
            (layout.findViewById(R.id.message) as TextView).text = localizationService.getText(R.string.purchase_confirmation)
            val itemsGrid = layout.findViewById<GridLayout>(R.id.items_grid)
            // Card contents are looked up by item id; if no card matches, the grid stays empty,
            // otherwise each good adds one row.
            val card = state.shopItems.shopCards[it.id]
            card?.goodInfo?.forEach { itemsGrid.addView(ShopCardItemRowLayout(layout.context, it.name, it.count)) }
        }

        return layout
    }

    // Left empty because the view is built only from the State present in onCreateView.
    override fun onChange(state: PurchaseShopCardConfirmationFragment.State, oldState: PurchaseShopCardConfirmationFragment.State?) {
    }

    // Snapshot of shop data that this fragment renders.
    data class State(
            val purchasingItem: ShopItem?,
            val shopItems: ShopItems,
            val shopCategories: Categories
    ) : RState
}
