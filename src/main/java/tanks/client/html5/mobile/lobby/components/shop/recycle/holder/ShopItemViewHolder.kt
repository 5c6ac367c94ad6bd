/*
 * Binds one shop item row to the current shop state in the redux store. update looks up the item's
 * category type, name, price, amount and any discount entry. It then restyles the row for
 * discounted or regular display, loads the preview image, sets the currency icons and installs a
 * click handler. The gateway and localization service are obtained through ServiceDelegate.
 * discountDecoration and oldPrice both branch on whether oldPrice is null, and each branch sets
 * every view it toggles, so a reused holder carries no styling over from its previous item.
 */
package tanks.client.html5.mobile.lobby.components.shop.recycle.holder

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.shop.ShopItemsFragment
import tanks.client.html5.mobile.lobby.components.shop.recycle.data.ShopItemAdapterData
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.shop.SelectItem
import tanks.client.lobby.redux.shop.displayAmount
import tanks.client.lobby.redux.shop.displayName
import tanks.client.lobby.redux.shop.displayPrice
import tanks.client.lobby.redux.shop.toFormattedString

class ShopItemViewHolder(view: View)
    : ShopItemViewHolderBase<ShopItemAdapterData>(view) {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    private val localizationService: LocalizationService by ServiceDelegate()

    override fun update(data: ShopItemAdapterData) {
        val id = data.shopItem.id
        val shopState = gateway.store.state.shop
        // getValue throws NoSuchElementException when the item's categoryId has no entry in the
        // categories map, so the category must already be in shop state.
        val itemType = shopState.shopCategories.categories.getValue(data.shopItem.categoryId).type

        val name = displayName(itemType, data.shopItem, shopState.shopCategories, shopState.shopItems)
        val price = displayPrice(data.shopItem, shopState.shopItems, localizationService)
        val amount = displayAmount(itemType, data.shopItem, shopState.shopItems)

        // Null when discountItems has no entry for this id; oldPrice below uses the same key, so
        // both are null or both present.
        val itemModificationId = shopState.shopItems.discountItems[id]?.discountInPercent
        // The original price, formatted with the item's rounding precision and currency name,
        // exists only for discounted items; its nullness picks the styling in discountDecoration
        // and oldPrice.
        val oldPrice = shopState.shopItems.discountItems[id]?.let {
            data.shopItem.originalPrice.toFormattedString(data.shopItem.roundingPrecision, data.shopItem.currencyName)
        }

        // Marks the recycled view with the id of the item it currently shows.
        itemView.tag = id.toString()

        discountDecoration(oldPrice, itemModificationId)

        itemView.findViewById<TextView>(R.id.shop_item_name).text = name
        itemView.findViewById<TextView>(R.id.shop_item_price).text = price
        itemView.findViewById<TextView>(R.id.shop_item_amount).text = amount
        // Runs only when a preview URL exists; the callback sizes the preview by category before
        // setting the loaded bitmap from it.data.
        data.shopItem.previewImageURL?.loadImageFromUIThread {
            val preview = itemView.findViewById<ImageView>(R.id.shop_item_preview)
            val lay = preview.layoutParams
            when (itemType) {
                // Kits and paints stretch to the parent's width with content height; other
                // categories get the fixed dp80 by dp60 dimension sizes.
                ShopCategoryEnum.KITS, ShopCategoryEnum.PAINTS -> {
                    lay.width = ViewGroup.LayoutParams.MATCH_PARENT
                    lay.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                // Cards and items without a category throw IllegalStateException here, inside the
                // image callback.
                ShopCategoryEnum.CARDS,
                ShopCategoryEnum.NO_CATEGORY -> throw IllegalStateException()
                else -> {
                    lay.height = itemView.resources.getDimensionPixelSize(R.dimen.dp60)
                    lay.width = itemView.resources.getDimensionPixelSize(R.dimen.dp80)
                }
            }
            // Reassigning layoutParams makes the view apply the changed width and height.
            preview.layoutParams = lay
            preview.setImageBitmap(it.data)
        }

        oldPrice(data, oldPrice)

        // Replaced on every update, so the listener captures this item's data and type. Kits
        // dispatch selection and then navigation to the item info screen; anything else starts a
        // payment for quantity 1 with the SHOP source.
        itemView.setOnClickListener {
            if (ShopCategoryEnum.KITS == itemType) {
                gateway.dispatch(SelectItem(data.shopItem.id))
                gateway.dispatch(NavigationActions.GoTo(NavigationRoot.Shop.ShopItemInfo(data.shopItem.id)))
            } else {
                ShopItemsFragment.initPayment(gateway.store, data.shopItem, 1, PurchaseSourceCategory.SHOP)
            }
        }
    }

    /**
     * Without an old price the row gets blue backgrounds, the hidden struck-through price,
     * discount label and placeholder, and a dp16 bottom margin on the amount. With one it gets
     * orange and white backgrounds, the visible old price, the label and a dp26 margin.
     */
    private fun discountDecoration(oldPrice: String?, itemModificationId: Int?) {
        val amount = itemView.findViewById<TextView>(R.id.shop_item_amount)
        // The cast needs the amount view's parent to be a ConstraintLayout, otherwise
        // ClassCastException is thrown.
        val lay = amount.layoutParams as ConstraintLayout.LayoutParams
        if (oldPrice == null) {
            itemView.findViewById<ImageView>(R.id.shop_item_bg)
                .setImageResource(R.drawable.shop_item_small_blue_background)
            itemView.findViewById<ImageView>(R.id.shop_item_preview_background_0)
                .setImageResource(R.drawable.shop_item_blue_preview_background_0)
            val oldPriceBox = itemView.findViewById<TextView>(R.id.shop_item_price_without_discount)
            oldPriceBox.visibility = View.GONE
            itemView.findViewById<TextView>(R.id.shop_item_discount_layout_discount).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.shop_item_discount_layout_discount_placeholder).visibility =
                View.GONE

            lay.setMargins(0, 0, 0, itemView.context.resources.getDimensionPixelSize(R.dimen.dp16))
            itemView.findViewById<TextView>(R.id.shop_item_amount).layoutParams = lay
        } else {
            lay.setMargins(0, 0, 0, itemView.context.resources.getDimensionPixelSize(R.dimen.dp26))
            itemView.findViewById<TextView>(R.id.shop_item_amount).layoutParams = lay
            itemView.findViewById<ImageView>(R.id.shop_item_bg)
                .setImageResource(R.drawable.shop_item_button_orange_background)
            itemView.findViewById<ImageView>(R.id.shop_item_preview_background_0)
                .setImageResource(R.drawable.shop_item_white_preview_background_0)

            val oldPriceBox = itemView.findViewById<TextView>(R.id.shop_item_price_without_discount)
            oldPriceBox.text = oldPrice
            // OR-ing keeps the existing paint flags and adds strike-through.
            oldPriceBox.paintFlags = oldPriceBox.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            oldPriceBox.visibility = View.VISIBLE
            val discount = itemView.findViewById<TextView>(R.id.shop_item_discount_layout_discount)
            discount.visibility = View.VISIBLE
            // For example, a discount of 15 is shown as "-15%".
            discount.text = "-$itemModificationId%"
            itemView.findViewById<ImageView>(R.id.shop_item_discount_layout_discount_placeholder).visibility =
                View.VISIBLE
        }
    }

    /**
     * Shows the coin or crystal icon next to the price. The matching icon next to the
     * struck-through price appears only when the item is also discounted.
     */
    private fun oldPrice(
        data: ShopItemAdapterData,
        oldPrice: String?
    ) {
        val iconCoin = itemView.findViewById<ImageView>(R.id.shop_item_icon_coin_currency)
        val iconCoinWithoutDiscount =
            itemView.findViewById<ImageView>(R.id.shop_item_icon_coin_currency_without_discount)
        if (data.shopItem.isSellingForCoin) {
            iconCoin.visibility = View.VISIBLE
            if (oldPrice == null) {
                iconCoinWithoutDiscount.visibility = View.GONE
            } else {
                iconCoinWithoutDiscount.visibility = View.VISIBLE
            }
        } else {
            iconCoin.visibility = View.GONE
            iconCoinWithoutDiscount.visibility = View.GONE
        }

        val iconCrystal = itemView.findViewById<ImageView>(R.id.shop_item_icon_crystal)
        val iconCrystalWithoutDiscount =
            itemView.findViewById<ImageView>(R.id.shop_item_icon_crystal_currency_without_discount)
        // A price of exactly 0.0 hides both crystal icons even when the item sells for crystals.
        if (data.shopItem.isSellingForCrystal && data.shopItem.price != 0.0) {
            iconCrystal.visibility = View.VISIBLE
            if (oldPrice == null) {
                iconCrystalWithoutDiscount.visibility = View.GONE
            } else {
                iconCrystalWithoutDiscount.visibility = View.VISIBLE
            }
        } else {
            iconCrystal.visibility = View.GONE
            iconCrystalWithoutDiscount.visibility = View.GONE
        }
    }

    /**
     * Both attachment hooks are left empty in this holder.
     */
    override fun onAttached() {
    }

    override fun onDetached() {
    }
}
