package tanks.client.lobby.redux.section

import alternativa.types.currentTimeMillis
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import tanks.client.lobby.redux.Thunk

data class UpdateUpgradingCategory(val category: ItemViewCategoryEnum) : Thunk<Unit>({ store ->
    val map: MutableMap<ItemViewCategoryEnum, Long> = store.state.home.upgradingCategories.toMutableMap()
    val currentTime = currentTimeMillis()
    /**
     * Null when upgradingItems has no entry or no future end time for the category, which then drops out.
     */
    val timeout = store.state.home.upgradingItems[category]?.firstOrNull { currentTime < it }
    if (timeout == null) {
        map.remove(category)
    } else {
        map[category] = timeout
    }
    store.dispatch(SetUpgradingCategories(map))
})
