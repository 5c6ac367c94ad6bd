/*
 * Resets shop analytics, then either starts a locale check or shows the payment window while the
 * shop is unloaded, or reselects the stored category type once it is loaded.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import tanks.client.lobby.redux.Thunk
import java.util.Locale

object InitShopBilling : Thunk<Unit>({ store ->
    store.dispatch(ResetShopAnalytics)

    if (!store.state.shop.isLoaded) {
        // With location checking on, the device default locale's country code goes to CheckLocale
        // instead of opening the payment window.
        if (store.state.shop.locationCheckEnabled) {
            val country = Locale.getDefault().country
            store.dispatch(CheckLocale(country))
        } else {
            store.dispatch(ShowPaymentWindow())
        }
    } else {
        // Pick the first category matching the selected type, falling back to NO_CATEGORY
        val selectedExchanges = store.state.shop.shopCategories.categories
            .filter {
                it.value.type == store.state.shop.shopCategories.selectedCategoryType
            }.values.firstOrNull()
        val selectedExchangesType = selectedExchanges?.type ?: ShopCategoryEnum.NO_CATEGORY
        // Category and menu selection both receive the same type, including the fallback.
        store.dispatch(SelectCategory(selectedExchangesType))
        store.dispatch(SelectMenuCategory(selectedExchangesType))
    }
})
