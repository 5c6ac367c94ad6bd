/*
 * Builds the upgrade timers for the lobby from upgrading-item notifications. It groups the
 * notifications by item view category and turns each remaining time into an absolute finish time.
 * It then dispatches two things: each category's sorted finish times, and the earliest finish time
 * for each category.
 */
package tanks.client.lobby.redux.section

import alternativa.types.currentTimeMillis

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.panel.model.garage.upgrading_notifications.UpgradingNotification

import tanks.client.lobby.redux.Thunk

data class UpdateUpgradingItems(val items: List<UpgradingNotification>) : Thunk<Unit>({
    val now = currentTimeMillis()
    val itemsList = mutableMapOf<ItemViewCategoryEnum, MutableList<UpgradingNotification>>()
    items.forEach {
        itemsList.getOrPut(it.category) { mutableListOf() }.apply { add(it) }
    }
    val upgradingItemsList = mutableMapOf<ItemViewCategoryEnum, List<Long>>()
    /**
     * Each list is sorted by remaining time before now is added, so its first entry is the soonest
     * finish; for example, a remaining time of 5000 with now at 1000 becomes 6000.
     */
    itemsList.forEach { (category, upgradingItems) ->
        upgradingItemsList[category] = upgradingItems.sortedBy { it.upgradeRemainingTime }.map { it.upgradeRemainingTime + now }
    }
    val upgradingCategories = mutableMapOf<ItemViewCategoryEnum, Long>()
    /**
     * A category only gets a list after one of its items was added, so first() here sees a
     * non-empty list.
     */
    upgradingItemsList.forEach { (category, upgradingItems)->
        upgradingCategories[category] = upgradingItems.first()
    }
    it.dispatch(SetUpgradingItems(upgradingItemsList))
    it.dispatch(SetUpgradingCategories(upgradingCategories))
})
