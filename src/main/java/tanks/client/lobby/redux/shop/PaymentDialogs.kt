/*
 * Shows the shop's payment dialogs by dispatching redux actions to the given store, with text
 * taken from the LocalizationService obtained through ServiceDelegate. Most functions dispatch a
 * StandardDialogActions.Configure first, then a DialogActions.Show. The configured click listener
 * runs later, when the player presses a button. On the first button, the not-enough dialogs open a
 * shop category, and the confirmation dialogs dispatch a purchase thunk.
 */
package tanks.client.lobby.redux.shop

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import com.minofen.redux.Store

import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

import tanks.client.html5.lobby.redux.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

/**
 * Shows the dialog for too few coins; pressing the first (buy) button opens the shop on the coin
 * category.
 */
fun showNotEnoughCoinDialog(store: Store<TOState>) {
    val localeService: LocalizationService by ServiceDelegate()
    // Configure is dispatched before Show so the dialog already has its title, button text and
    // listener when it appears; the listener reads store state at click time, not at setup.
    store.dispatch(StandardDialogActions.Configure(
            title = localeService.getText(R.string.buy_coin_title),
            textOnButtons = mapOf(StandardDialogButton.FIRST to localeService.getText(R.string.buy_label)),
            onClickListener = { button, _ ->
                if (button == StandardDialogButton.FIRST) {
                    // If COINS is already selected, the shop is first sent to NO_CATEGORY so the
                    // GoTo below changes the category instead of repeating it; from CRYSTALS, for
                    // example, it goes straight to COINS.
                    if (store.state.shop.shopCategories.selectedCategoryType == ShopCategoryEnum.COINS) {
                        store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(ShopCategoryEnum.NO_CATEGORY)))
                    }
                    store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(ShopCategoryEnum.COINS)))
                }
            }))
    store.dispatch(DialogActions.Show(DialogType.NOT_ENOUGH_COIN))
}


/**
 * Asks the player to confirm a coin purchase; only the first button dispatches
 * ProcessPurchaseForCoin with the given item, amount and source category, and other buttons
 * dispatch nothing.
 */
fun showConfirmationDialog(shopItem: ShopItem, amount: Int, sourceCategory: PurchaseSourceCategory, store: Store<TOState>) {
    val localeService: LocalizationService by ServiceDelegate()
    store.dispatch(StandardDialogActions.Configure(
            title = localeService.getText(R.string.purchase_by_coin_confirmation_title),
            textOnButtons = mapOf(StandardDialogButton.FIRST to localeService.getText(R.string.buy_label)),
            onClickListener = { button, _ ->
                if (button == StandardDialogButton.FIRST) {
                    store.dispatch(ProcessPurchaseForCoin(shopItem, amount, sourceCategory))
                }
            }
    ))
    store.dispatch(DialogActions.Show(DialogType.PURCHASE_FOR_COIN_CONFIRMATION))
}

fun showNotEnoughCrystalDialog(store: Store<TOState>) {
    val localeService: LocalizationService by ServiceDelegate()
    store.dispatch(StandardDialogActions.Configure(
            title = localeService.getText(R.string.buy_crystal_title),
            textOnButtons = mapOf(StandardDialogButton.FIRST to localeService.getText(R.string.buy_label)),
            onClickListener = { button, _ ->
                if (button == StandardDialogButton.FIRST) {
                    // The same re-selection step as in the coin dialog, here for the crystal
                    // category.
                    if (store.state.shop.shopCategories.selectedCategoryType == ShopCategoryEnum.CRYSTALS) {
                        store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(ShopCategoryEnum.NO_CATEGORY)))
                    }
                    store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(ShopCategoryEnum.CRYSTALS)))
                }
            }))
    store.dispatch(DialogActions.Show(DialogType.NOT_ENOUGH_CRYSTAL))
}

/**
 * Confirmation for a crystal purchase, which dispatches ProcessPurchaseForCrystal on the first
 * button.
 */
fun showCrystalConfirmationDialog(shopItem: ShopItem, amount: Int, sourceCategory: PurchaseSourceCategory, store: Store<TOState>) {
    val localeService: LocalizationService by ServiceDelegate()
    store.dispatch(StandardDialogActions.Configure(
            title = localeService.getText(R.string.purchase_by_crystal_confirmation_title),
            textOnButtons = mapOf(StandardDialogButton.FIRST to localeService.getText(R.string.buy_label)),
            onClickListener = { button, _ ->
                if (button == StandardDialogButton.FIRST) {
                    store.dispatch(ProcessPurchaseForCrystal(shopItem, amount, sourceCategory))
                }
            }
    ))
    store.dispatch(DialogActions.Show(DialogType.PURCHASE_FOR_COIN_CONFIRMATION))
}

/**
 * Dispatches only Show for the card confirmation dialog, with no Configure step before it.
 */
fun showCardConfirmationDialog(shopItem: ShopItem, store: Store<TOState>) {
    store.dispatch(DialogActions.Show(DialogType.PURCHASE_SHOP_CARD_CONFIRMATION))
}
