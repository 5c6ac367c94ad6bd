package tanks.client.html5.mobile.lobby.components.garage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.minofen.redux.RState
import com.minofen.redux.Store

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

import tanks.client.android.ui.components.BottomMenu
import tanks.client.android.ui.extension.replace
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.garage.items.GarageListItemsFragment
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.GarageChangeCategory
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.navigation.ScreenId

/**
 * The garage: the menu of the displayed categories (DisplayedItemCategories) over the list of the
 * current category's items on the left, and on the right the screen of the selected item that the
 * garage's navigation names: the item's info for its category, its description, its upgrades, its
 * skins or its alterations.
 */
class GarageFragment : ConnectedFragment<GarageFragment.State>({ store: Store<TOState>, _ ->
    GarageFragment.State(
        screen = store.state.screen.current,
        currentCategory = store.state.garage.currentCategory,
        hasCurrentItem = store.state.garage.currentItemId != null
    )
}) {

    data class State(
        val screen: ScreenId,
        val currentCategory: ItemViewCategoryEnum,
        val hasCurrentItem: Boolean
    ) : RState

    private val resistanceSlotsContainer: ViewGroup by lazyView(R.id.garage_resistance_slots_container)

    private lateinit var categoryMenu: BottomMenu<ItemViewCategoryEnum>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.garage_fragment, container, false)
        categoryMenu = view.findViewById(R.id.garage_category_menu)
        // A click changes the category and selects its item at once; onChange selects it again
        // when the category state changes.
        DisplayedItemCategories.categories.forEach { category ->
            categoryMenu.addItem(category.category, category.name) {
                store.dispatch(GarageChangeCategory(category.category))
                categoryMenu.selectItem(category.category)
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        replace(R.id.garage_items_container, GarageListItemsFragment())
    }

    /**
     * The item screen is made anew only when the kind of screen, the category or the presence of a
     * selected item changes; each item screen follows the selected item by itself.
     */
    override fun onChange(state: State, oldState: State?) {
        categoryMenu.selectItem(state.currentCategory)
        val screenChanged = oldState == null ||
            state.screen::class != oldState.screen::class ||
            state.screen is NavigationRoot.Garage.Skins && state.screen != oldState.screen
        if (!screenChanged && state.currentCategory == oldState?.currentCategory && state.hasCurrentItem == oldState.hasCurrentItem) {
            return
        }
        // Every item screen reads the selected item, so none is shown before one is selected.
        val itemFragment = if (state.hasCurrentItem) createItemFragment(state) else null
        itemFragment?.let { replace(R.id.garage_item_info_container, it) }
        val showSlots = state.hasCurrentItem && itemFragment is GarageResistanceInfoFragment
        resistanceSlotsContainer.visibleOrGone(showSlots)
        if (showSlots) {
            replace(resistanceSlotsContainer, GarageResistanceSlotsFragment())
        }
    }

    /**
     * The screen for the garage's current navigation; null where the tree has no screen for it
     * (the current one stays).
     */
    private fun createItemFragment(state: State): Fragment? = when (val screen = state.screen) {
        is NavigationRoot.Garage.Skins -> GarageSkinsFragment(screen.ownedSkins, screen.skinMountAction)
        is NavigationRoot.Garage.WeaponAlterations -> GarageWeaponAlterationsFragment()
        is NavigationRoot.Garage.CompositeItemUpgrades -> GarageItemUpgradesFragment()
        is NavigationRoot.Garage.ItemInfo -> createInfoFragment(state.currentCategory)
        is NavigationRoot.Garage.ItemDescription -> GarageItemDescriptionFragment()
        is NavigationRoot.Garage -> if (screen::class == NavigationRoot.Garage::class) createInfoFragment(state.currentCategory) else null
        else -> null
    }

    private fun createInfoFragment(category: ItemViewCategoryEnum): Fragment? = when (category) {
        ItemViewCategoryEnum.WEAPON -> GarageWeaponInfoFragment()
        ItemViewCategoryEnum.ARMOR -> GarageHullInfoFragment()
        ItemViewCategoryEnum.DRONE -> GarageDroneInfoFragment()
        ItemViewCategoryEnum.PAINT -> GaragePaintInfoFragment()
        ItemViewCategoryEnum.INVENTORY -> GarageSupplyInfoFragment()
        ItemViewCategoryEnum.RESISTANCE -> GarageResistanceInfoFragment()
        else -> null
    }
}
