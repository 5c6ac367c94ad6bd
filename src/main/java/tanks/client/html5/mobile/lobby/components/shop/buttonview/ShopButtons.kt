/*
 * Builds the clickable view for one shop item. It collects the display name, price, amount and
 * discount text from the shop state into a ShopItemData, then hands that, the item and the
 * categories to ShopItemButton.
 */
package tanks.client.html5.mobile.lobby.components.shop.buttonview

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import tanks.client.html5.mobile.lobby.components.shop.ShopItemButton
import tanks.client.html5.mobile.lobby.components.shop.ShopItemData
import tanks.client.lobby.redux.shop.Categories
import tanks.client.lobby.redux.shop.ShopItem
import tanks.client.lobby.redux.shop.ShopItems
import tanks.client.lobby.redux.shop.displayAmount
import tanks.client.lobby.redux.shop.displayName
import tanks.client.lobby.redux.shop.displayPrice
import tanks.client.lobby.redux.shop.toFormattedString

/**
 * This is shared by every call in this file and is passed to displayPrice so that the price text
 * is localized.
 */
private val localizationService: LocalizationService by ServiceDelegate()

fun createShopItemView(itemType: ShopCategoryEnum,
                       shopItem: ShopItem,
                       state: ShopItems,
                       categories: Categories,
                       context: Context): ConstraintLayout {
    // The discount percent and oldPrice both come from the same discountItems entry, so with no
    // entry for this item id both are null; with an entry, oldPrice is the item's originalPrice
    // formatted with its rounding precision and currency name.
    val itemData = ShopItemData(
            displayName(itemType, shopItem, categories, state),
            displayPrice(shopItem, state, localizationService),
            displayAmount(itemType, shopItem, state),
            state.discountItems[shopItem.id]?.discountInPercent,
            oldPrice = state.discountItems[shopItem.id]?.run { shopItem.originalPrice.toFormattedString(shopItem.roundingPrecision, shopItem.currencyName) }
    )
    return ShopItemButton(context, shopItem, categories, itemData)
}
