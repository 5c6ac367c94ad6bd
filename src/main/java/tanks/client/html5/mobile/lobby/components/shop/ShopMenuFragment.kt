/*
 * Shows the shop's category strip in a bottom menu and keeps it in step with the store. The
 * mapping function builds a State from shop data: categories outside the exclusion list that hold
 * at least one item, the selected menu category, load and billing flags, and the current screen.
 * onChange updates the menu by difference against the last applied set of types, then re-selects
 * the chosen category. Tapping a menu entry calls selectCategory, which dispatches navigation and
 * selection actions back to the store.
 */
package tanks.client.html5.mobile.lobby.components.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.minofen.redux.RState
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import tanks.client.android.ui.components.BottomMenu
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.navigation.ScreenId
import tanks.client.lobby.redux.shop.Category
import tanks.client.lobby.redux.shop.SelectCategory
import tanks.client.lobby.redux.shop.SelectItem
import tanks.client.lobby.redux.shop.SelectMenuCategory

/**
 * Родительское представление для полосы навигации по категориям в магазине.
 */
class ShopMenuFragment : ConnectedFragment<ShopMenuFragment.State>({ store, _ ->
    val shop = store.state.shop

    val items = shop.shopItems.items
    /**
     * An item with no featured entry counts toward special offers, the same as one whose featured
     * entry is located in the featuring category.
     */
    val featured = shop.shopItems.featureItems
    // Определяем показывать ли категорию спецпредложений.
    val showSpecialOffers = items.keys.any { featured[it].let { b -> b == null || b.locatedInFeaturingCategory } }

    val selectedCategoryId = shop.shopCategories.menuSelectedCategoryType
    // Оставляем категории не из списка исключений, в которых есть хотя бы один товар.
    val categories = shop.shopCategories.categories.values.filter { category ->
        category.type !in excludedCategories
    }.filter { category -> items.values.any { item -> item.categoryId == category.id } }
    val loaded = shop.isLoaded
    val billingUnavailable = !shop.isBillingAvailable

    val screen = store.state.screen.current
     State(selectedCategoryId, categories, showSpecialOffers, loaded, billingUnavailable, screen)
}) {
    // Found on first access. It needs the fragment's view to exist, so it is only touched after the
    // load and billing guard in onChange.
    private val bottomMenu by lazy { view!!.findViewById<BottomMenu<ShopCategoryEnum>>(R.id.shop_bottom_menu) }

    // Category types last applied to the menu. It starts empty, so the first pass adds every category.
    private var categories: Set<ShopCategoryEnum> = setOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.shop_menu_fragment, container, false)
    }

    companion object {
        val excludedCategories = listOf(ShopCategoryEnum.OTHERS)
    }

    // Example: with {A, B} applied and {B, C} arriving, A is removed, only C is added, and the
    // stored set becomes {B, C}.
    override fun onChange(state: State, oldState: State?) {
        when {
            // Until the shop has loaded and billing is available, nothing touches bottomMenu, so
            // the lazy view lookup does not run.
            !state.loadShop || state.billingUnavailable -> return
        }

        (categories - state.categories.map { it.type }.toSet()).forEach {
            bottomMenu.removeItem(it)
        }
        // The filter reads the field before it is reassigned below; swapping these two lines would
        // leave no new categories to add.
        addToBottomMenu(state.categories.filter { it.type !in categories })
        categories = state.categories.map { it.type }.toSet()
        // Selection is reapplied on every accepted change, even when the category set is
        // unchanged.
        bottomMenu.selectItem(state.selectedCategoryId)
    }

    private fun addToBottomMenu(categories: Collection<Category>) {
        bottomMenu.apply {
            categories.sortedBy { it.orderIndex }.forEach {
                addItem(it.type, getCategoryName(it.id)) {
                    selectCategory(it.type)
                }
            }
        }
    }

    // Looks the name up in the fragment's current state; first throws if no category has this id.
    private fun getCategoryName(categoryId: Long?): String {
        return state.categories.first { it.id == categoryId }.name
    }

    // The screen is compared by class, so any Shop screen counts as already there; otherwise the
    // selected item is cleared before navigating.
    internal fun selectCategory(category: ShopCategoryEnum) {
        if(state.screen::class != NavigationRoot.Shop::class){
            store.dispatch(SelectItem(null))
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop()))
        }
        store.dispatch(SelectMenuCategory(category))
        store.dispatch(SelectCategory(category))
    }

    data class State(
            val selectedCategoryId: ShopCategoryEnum,
            val categories: Collection<Category>,
            val isSpecialCategory: Boolean,
            val loadShop: Boolean,
            val billingUnavailable: Boolean,
            val screen: ScreenId
    ) : RState
}
