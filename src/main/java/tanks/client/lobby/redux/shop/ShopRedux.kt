/*
 * Computes the next Shop state from a dispatched action. shopReducer matches the action by type,
 * returns a modified copy for each recognized action and returns the same instance otherwise. Shop
 * actions go to the category, item and promo-code sub-reducers together, and showcase actions go
 * to the showcase reducer. Navigating to the shop screen seeds the selected category and the
 * initial item ids. Price updates pass through updatePrice, which rewrites one entry of the item
 * map.
 */
package tanks.client.lobby.redux.shop

import alternativa.AlternativaLogger
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

public fun shopReducer(action: Any, shop: Shop): Shop {
    when {
        action is ApplyInitShop -> {
            return shop.copy(isLoaded = true)
        }
        action is InitLocationCheck -> {
            return shop.copy(locationCheckEnabled = action.enabled)
        }
        action is SelectItem -> {
            return shop.copy(selectedItemId = action.selectedItemId)
        }
        action is UpdatePriceItem -> {
            return updatePrice(shop, action)
        }
        action is CreatedBillingManager -> {
            return shop.copy(isBillingAvailable = true, billingManager = action.billingManager)
        }
        action is StartPaymentProcessing -> {
            return shop.copy(isPaymentProcessing = true)
        }
        action is FinishPaymentProcessing -> {
            // Ending a payment replaces the analytics outright, marking the payment processed and
            // clearing the initiated flag that InitiatePurchaseFlow sets.
            return shop.copy(isPaymentProcessing = false, shopAnalytics = ShopAnalytics(paymentWasInitiated = false, paymentWasProcessed = true))
        }
        action is StartBillingProcessing -> {
            return shop.copy(isBillingProcessing = true)
        }
        action is FinishBillingProcessing -> {
            return shop.copy(isBillingProcessing = false)
        }
        action is UnLoadShop -> {
            return shop.copy(isLoaded = false)
        }
        action is BillingUnavailable -> {
            return shop.copy(isBillingAvailable = false)
        }
        action is ChooseItemForPurchaseConfirmation -> {
            return shop.copy(itemForPurchase = action.item)
        }
        action is ClearItemForPurchaseConfirmation -> {
            return shop.copy(itemForPurchase = null)
        }
        // Branches are tried in order, so an action that matches any earlier branch never reaches
        // these sub-reducers. Each sub-reducer receives the same action and only its own slice of
        // the shop.
        action is ShopAction -> {
            return shop.copy(shopCategories = shopCategoriesReducer(action, shop.shopCategories), shopItems = shopItemsReducer(action, shop.shopItems), promoCode = promoCodeReducer(action, shop.promoCode))
        }
        action is ShowcaseReloadAction -> {
            return shop.copy(showcaseReload = ShowcaseReloadActions.showcaseReloadReducer(action, shop.showcaseReload))
        }
        // Compares exact runtime classes, so the cast on the next line cannot fail. A GoTo to any
        // other screen ends in the else branch and leaves the shop unchanged.
        action is NavigationActions.GoTo && action.screen::class == NavigationRoot.Shop::class -> {
            val screen = action.screen as NavigationRoot.Shop
            val shopCategories = shop.shopCategories.copy(selectedCategoryType = screen.shopCategory)
            // The garage item id is null when the screen carries no garage item.
            return shop.copy(shopCategories = shopCategories, initShopItemId = screen.shopItemObjectId, initGarageItemId = screen.garageItem?.id)
        }
        action is InitiatePurchaseFlow -> {
            return shop.copy(shopAnalytics = shop.shopAnalytics.copy(paymentWasInitiated = true))
        }
        action is ResetShopAnalytics -> {
            return shop.copy(shopAnalytics = ShopAnalytics())
        }
        else -> return shop
    }
}
private fun updatePrice(shop: Shop, updatePriceAction: UpdatePriceItem): Shop {
    // Returns the shop unchanged when the id is not in the item map.
    val item = shop.shopItems.items[updatePriceAction.itemId] ?: return shop
    // Items sold for Tankoins keep their price
    if (item.currencyName == "Tankoin") {
        return shop
    }
    val newShopItem = item.copy(price = updatePriceAction.price, currencyName = updatePriceAction.currencyName)
    AlternativaLogger.warn(Shop::class, "Upgrade price for " + item + " to " + newShopItem + " ")
    // plus with an existing key replaces that entry in a new map, so the previous state's map is
    // left as it was.
    return shop.copy(shopItems = shop.shopItems.copy(items = shop.shopItems.items.plus(Pair(updatePriceAction.itemId, newShopItem))))
}
