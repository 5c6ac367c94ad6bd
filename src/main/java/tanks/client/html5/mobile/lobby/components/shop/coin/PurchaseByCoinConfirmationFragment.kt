/*
 * Confirmation dialog for buying a shop item with coins. Its store mapper picks out the item
 * chosen for purchase, the shop items and the categories. On each change the fragment either hides
 * the dialog or rebuilds the item's button inside a container taken from the inflated layout.
 * onCreateView must run before onChange, because it sets the container that onChange writes into.
 */
package tanks.client.html5.mobile.lobby.components.shop.coin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.minofen.redux.RState
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.shop.buttonview.createShopItemView
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.shop.Categories
import tanks.client.lobby.redux.shop.ShopItem
import tanks.client.lobby.redux.shop.ShopItems

class PurchaseByCoinConfirmationFragment : ConnectedFragment<PurchaseByCoinConfirmationFragment.State>(
        { store, _ ->
            State(store.state.shop.itemForPurchase,
                    store.state.shop.shopItems,
                    store.state.shop.shopCategories)
        }
) {

    data class State(
            val purchasingItem: ShopItem?,
            val shopItems: ShopItems,
            val categories: Categories
    ) : RState

    // This is set in onCreateView, and reading it before then throws
    // UninitializedPropertyAccessException.
    private lateinit var contentLayout: ConstraintLayout
    // Holds the button currently shown, so that the next rebuild can remove it instead of stacking
    // a second one.
    private var shopItemButtonView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.purchase_by_coin_confirmation, container, false)
        contentLayout = view.findViewById<ConstraintLayout>(R.id.shopItemButtonViewContainer)
        return view
    }

    override fun onChange(state: State, oldState: State?) {
        if (state.purchasingItem == null) {
            store.dispatch(DialogActions.Hide)
            return
        }
        setShopItemView(state, state.purchasingItem)
    }

    private fun setShopItemView(state: State, purchasingItem: ShopItem) {
        // The dialog closes when the item's category is unknown or the item is no longer in the
        // shop items map, since the category type and the shop state both feed the button's text.
        if (state.categories.categories[purchasingItem.categoryId] == null || !state.shopItems.items.containsKey(purchasingItem.id)) {
            store.dispatch(DialogActions.Hide)
            return
        }
        val shopCategory = state.categories.categories.getValue(purchasingItem.categoryId)
        val shopItemButton = createShopItemView(
                shopCategory.type,
                purchasingItem,
                state.shopItems,
                state.categories,
                requireContext()
        )
        // ConstraintSet matches views by id, so the new button gets a fresh id before its
        // constraints are set.
        shopItemButton.id = View.generateViewId()
        shopItemButtonView?.let { contentLayout.removeView(it) }
        shopItemButtonView = shopItemButton
        contentLayout.addView(shopItemButton)
        addContentConstrains(shopItemButton, contentLayout)
    }

    // Connecting all four edges to the container's edges centers the view both ways when it is
    // smaller than the container. Cloning first keeps the constraints the container's other
    // children already have.
    private fun addContentConstrains(view: View, layout: ConstraintLayout) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(layout)
        constraintSet.connect(view.id, ConstraintSet.START, layout.id, ConstraintSet.START)
        constraintSet.connect(view.id, ConstraintSet.END, layout.id, ConstraintSet.END)
        constraintSet.connect(view.id, ConstraintSet.TOP, layout.id, ConstraintSet.TOP)
        constraintSet.connect(view.id, ConstraintSet.BOTTOM, layout.id, ConstraintSet.BOTTOM)
        constraintSet.applyTo(layout)
    }
}
