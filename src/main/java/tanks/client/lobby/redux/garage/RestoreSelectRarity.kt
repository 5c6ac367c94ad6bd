/*
 * Thunk that restores a saved rarity filter: it reads the stored name, converts it with
 * Rarity.valueOf and dispatches SetItemRarity only when the paint check below passes.
 */
package tanks.client.lobby.redux.garage

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.garage.models.item.rarity.Rarity

import tanks.client.lobby.redux.Thunk

class RestoreSelectRarity : Thunk<Unit>(
    {
        val value = storageService.storage.getString(RARITY_KEY)
        /**
         * A blank stored string means nothing was saved, so the thunk does nothing.
         */
        if (value.isNotBlank()) {
            val rarity = Rarity.valueOf(value)
            // The saved rarity is restored only while some paint still matches it
            val exist = it.state.garage.items.getGarageItemsForUnmodifiable(ItemViewCategoryEnum.PAINT).any {
            (it.rarity == rarity || (rarity == Rarity.FAVORITE && it.favorite))
        }
        if (exist) {
            it.dispatch(SetItemRarity(rarity))
        }
    }
})
