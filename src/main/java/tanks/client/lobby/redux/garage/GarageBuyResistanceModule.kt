/*
 * Thunk buying a resistance: it picks a mount slot first, registers a callback for when the order
 * is processed, then dispatches the buy for the coin or crystal price. The callback applies and
 * selects the item, takes its group off sale and swaps it into the chosen slot.
 */
package tanks.client.lobby.redux.garage

import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

import tanks.client.lobby.redux.Thunk

data class GarageBuyResistanceModule(val resistance: GarageItem) : Thunk<Unit>({ store ->
    var index = (store.state.garage.categoryToDelayMountTime[resistance.viewCategory] ?: 0L).let { delay ->
        if (delay <= 0) store.state.garage.items.getAvailableMountIndexForResistance(resistance) else null
    }?.toInt() ?: -1

    store.dispatch(
        AddItemToOrderProcessing(
            resistance.id,
            {
                store.dispatch(GarageItemUserApply(resistance, 1))
                store.dispatch(GarageSelectItem(resistance.id))

                resistance.group?.let { group ->
                    //remove group items from sale
                    val groupItems = store.state.garage.items.items.filter { it.group == group }
                    store.dispatch(RemoveFromSale(groupItems))
                }

                // Finds the resistance already mounted in the chosen slot so it is unmounted
                // before the new one goes in.
                val resistanceToMount = store.state.garage.items.selectByCategory(ItemViewCategoryEnum.RESISTANCE)
                    .asSequence()
                    .flatMap { it.items.asSequence() }
                    .filter { it.mountIndex == index }
                    .firstOrNull { it.mounted }

                if (resistanceToMount == null) {
                    if (index != -1) store.dispatch(GarageApplyResistanceMount(resistance, index, false))
                } else {
                    store.dispatch(GarageResistanceUnMount(resistanceToMount, false))
                    store.dispatch(GarageApplyResistanceMount(resistance, index, false))
                }
            }
        )
    )

    /**
     * If neither selling flag is set, no buy action is dispatched.
     */
    when {
        resistance.isSellingForCoin -> store.dispatch(GarageApplyResistanceMountOnBuy(resistance, index, GameCurrencyEnum.COIN))
        resistance.isSellingForCrystal -> store.dispatch(GarageApplyResistanceMountOnBuy(resistance, index, GameCurrencyEnum.CRY))
    }
})
