/*
 * Thunk for entering the garage: it first switches to defaultCategory when one is given, then
 * selects itemId, which may be null.
 */
package tanks.client.lobby.redux.garage

import kotlin.Unit
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import tanks.client.lobby.redux.Thunk

class GoInsideGarage(val defaultCategory: ItemViewCategoryEnum? = null, val itemId: Long? = null) : Thunk<Unit>({ store ->

    defaultCategory?.let { category ->
        store.dispatch(GarageChangeCategory(category))
    }
    store.dispatch(GarageSelectItem(itemId))
})
