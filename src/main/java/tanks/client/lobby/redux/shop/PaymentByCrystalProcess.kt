/*
 * Two helpers set up the shared standard dialog through the store and then open it. Each
 * dispatches Configure before Show, so the title, buttons and close callback are in the store
 * before the dialog type is shown. Texts are looked up through LocalizationService on every call.
 * The close callback acts only when the FIRST button was pressed; any other close does nothing.
 */
package tanks.client.lobby.redux.shop

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import com.minofen.redux.Store
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import tanks.client.html5.lobby.redux.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

fun showNotEnoughCrystalDialog(store: Store<TOState>) {
    val localeService: LocalizationService by ServiceDelegate()
    store.dispatch(
        StandardDialogActions.Configure(
            localeService.getText(R.string.buy_crystal_title),
            buttons = mapOf(StandardDialogButton.FIRST to localeService.getText(R.string.buy_label)),
            onClosed = { button, _ ->
                if (button == StandardDialogButton.FIRST) {
                    // When the crystals category is already selected, the code first goes to
                    // NO_CATEGORY. The GoTo to CRYSTALS that follows is then a change from the
                    // current selection.
                    if (store.state.shop.shopCategories.selectedCategoryType == ShopCategoryEnum.CRYSTALS) {
                        store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(ShopCategoryEnum.NO_CATEGORY)))
                    }
                    store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(ShopCategoryEnum.CRYSTALS)))
                }
            }
        )
    )
    store.dispatch(DialogActions.Show(DialogType.NOT_ENOUGH_CRYSTAL))
}

/**
 * The second argument, true, is passed by position to Configure, unlike in
 * showNotEnoughCrystalDialog.
 */
fun showCrystalConfirmationDialog(shopItem: ShopItem, store: Store<TOState>) {
    val localeService: LocalizationService by ServiceDelegate()
    store.dispatch(
        StandardDialogActions.Configure(
            localeService.getText(R.string.purchase_by_crystal_confirmation_title),
            true,
            buttons = mapOf(StandardDialogButton.FIRST to localeService.getText(R.string.buy_label)),
            onClosed = { button, _ ->
                if (button == StandardDialogButton.FIRST) {
                    // The captured shopItem is only turned into a purchase action after the user
                    // confirms with the buy button.
                    store.dispatch(ProcessPurchaseForCrystal(shopItem))
                }
            }
        )
    )
    store.dispatch(DialogActions.Show(DialogType.PURCHASE_FOR_COIN_CONFIRMATION))
}
