/*
 * Shows one shop kit, picked by itemId: the items it contains, their crystal total, a buy button
 * and an item card. The selector lambda passed to ConnectedFragment pulls the kit package, shop
 * item, discount and name for that id from the redux store into State. onCreateView inflates the
 * layout and wires the back and buy clicks. onChange receives each new State and rebuilds the
 * table rows, total, button price flags and card, so it only works once a view exists.
 */
package tanks.client.html5.mobile.lobby.components.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.minofen.redux.RState

import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

import tanks.client.android.ui.components.CornerButton
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.garage.component.CornerPriceButton
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.shop.DiscountItem
import tanks.client.lobby.redux.shop.KitPackage
import tanks.client.lobby.redux.shop.SelectCategory
import tanks.client.lobby.redux.shop.SelectMenuCategory
import tanks.client.lobby.redux.shop.ShopItem
import tanks.client.lobby.redux.shop.ShopItems
import tanks.client.lobby.redux.shop.toFormattedString

/**
 * Each lookup by itemId can yield null when the store has no entry for that id; only shopItems
 * itself is always present.
 */
class ShopItemKitInfoFragment(val itemId: Long): ConnectedFragment<ShopItemKitInfoFragment.State>({ store, _ ->
    State(
        kitPackage = store.state.shop.shopItems.kitPackage[itemId],
        shopItem = store.state.shop.shopItems.items[itemId],
        discountItem = store.state.shop.shopItems.discountItems[itemId],
        shopItems = store.state.shop.shopItems,
        shopItemName = store.state.shop.shopItems.shopItemName[itemId]?.name
    )
})
{
    data class State(
        val kitPackage: KitPackage?,
        val shopItem: ShopItem?,
        val discountItem: DiscountItem?,
        val shopItems: ShopItems,
        val shopItemName: String?
    ): RState

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.shop_item_kit_info_fragment, container, false)

        // Going back also selects KITS as both the category and the menu category, so the shop
        // reopens on the kits tab.
        val correctPriceButton = rootView.findViewById<CornerButton>(R.id.shop_item_kit_info_back_button)
        correctPriceButton.setOnClickListener {
            store.dispatch(NavigationActions.GoBack)
            store.dispatch(SelectCategory(ShopCategoryEnum.KITS))
            store.dispatch(SelectMenuCategory(ShopCategoryEnum.KITS))

        }

        val buyButton = rootView.findViewById<CornerPriceButton>(R.id.shop_item_kit_info_buy_button)
        buyButton.setOnClickListener {
            // Reads state at click time rather than at view creation; while shopItem is null the
            // click does nothing, otherwise a payment for quantity 1 starts.
            state.shopItem?.let { ShopItemsFragment.initPayment(store,it,1,PurchaseSourceCategory.SHOP) }
        }

        return rootView
    }

    override fun onChange(state: State, oldState: State?) {

        // onChange can arrive before the view is created or after it is gone, and then nothing is
        // updated.
        val rootView = view ?: return

        var itemPrice = 0
        // Old rows are collected into a list first and then removed, so indexes do not shift
        // mid-loop and repeated onChange calls do not stack duplicate rows; non-row children of
        // the grid stay.
        val gridLayout = rootView.findViewById<GridLayout>(R.id.shop_item_kit_info_table_items_kit)
        (0 until gridLayout.childCount).map { gridLayout.getChildAt(it) }.filterIsInstance<ShopItemKitInfoTableRow>().forEach { gridLayout.removeView(it) }

        // A null kitPackage or itemsInfo leaves the table empty and the total at 0.
        state.kitPackage?.itemsInfo?.forEach {
            // For example, count 3 at crystalPrice 50 gives a row of 150, which is also added to
            // the running total.
            val rowPrice = it.count * it.crystalPrice
            itemPrice += rowPrice
            gridLayout.addView(ShopItemKitInfoTableRow(rootView.context,it.itemName,it.count,rowPrice))
        }

        val textViewKitName = rootView.findViewById<TextView>(R.id.shop_item_kit_info_name)
        textViewKitName.text = state.shopItemName


        val textViewOverallCost = rootView.findViewById<TextView>(R.id.shop_item_kit_info_total_price)
        // The total is the sum of the rows' crystal prices, not shopItem.price.
        textViewOverallCost.text = itemPrice.toString()

        val buyButton = rootView.findViewById<CornerPriceButton>(R.id.shop_item_kit_info_buy_button)
        // Falls back to an empty string when there is no shop item.
        val stringBuyCurrencyPrice = state.shopItem?.let {
            it.price.toFormattedString(
                it.roundingPrecision,
                it.currencyName
            )
        } ?: ""

        buyButton.price = stringBuyCurrencyPrice

        val isSellingForCoin = state.shopItem?.isSellingForCoin ?: false
        buyButton.isSellingForCoin = (isSellingForCoin)

        // Crystal selling is shown only when the price is nonzero, so a 0.0 price turns it off;
        // with no shopItem the first operand is false.
        val isSellingForCrystal = (state.shopItem?.isSellingForCrystal ?: false) && state.shopItem?.price != 0.0
        buyButton.isSellingForCrystal = isSellingForCrystal

        // The original price is passed only when it differs from the current price, and null
        // otherwise.
        val shopItem = ShopItemGarage(rootView.context, state.shopItem, state.discountItem, state.shopItemName, stringBuyCurrencyPrice, state.shopItem?.takeIf { it.originalPrice != it.price }?.let{
            it.originalPrice.toFormattedString(it.roundingPrecision, it.currencyName)
        })

        // Removes the previous card before adding the new one, so only one card sits in the
        // container.
        val constraintLayout = rootView.findViewById<ConstraintLayout>(R.id.shop_item_kit_info_item_container)
        (0 until constraintLayout.childCount).map { constraintLayout.getChildAt(it) }.filterIsInstance<ShopItemGarage>().forEach { constraintLayout.removeView(it) }
        constraintLayout.addView(shopItem)

        // Инициализация ConstraintSet
        val constraintSet = ConstraintSet()

        // Cloning keeps the constraints already on the container's children, so applyTo does not
        // drop them; the four connects then pin the new card to every edge of the container.
        constraintSet.clone(constraintLayout)

        // Устанавливаем якоря для ShopItem в контейнере
        constraintSet.connect(shopItem.id, ConstraintSet.START, R.id.shop_item_kit_info_item_container, ConstraintSet.START)
        constraintSet.connect(shopItem.id, ConstraintSet.END, R.id.shop_item_kit_info_item_container, ConstraintSet.END)
        constraintSet.connect(shopItem.id, ConstraintSet.TOP, R.id.shop_item_kit_info_item_container, ConstraintSet.TOP)
        constraintSet.connect(shopItem.id, ConstraintSet.BOTTOM, R.id.shop_item_kit_info_item_container, ConstraintSet.BOTTOM)

        // Применяем изменения к layout
        constraintSet.applyTo(constraintLayout)

    }
}
