/*
 * Backs the item category directly with the model's init parameters, with no separate field.
 */
package tanks.client.html5.lobby.models.garage.item

import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.garage.models.item.category.ItemCategoryModelBase

open class ItemCategoryModel : ItemCategoryModelBase(), IItemCategory {
    override var category: ItemCategoryEnum
        get() {
            return initParam.category
        }
        set(category) {
            // Writes change the stored init parameters, so later reads of category return the new
            // value.
            initParam.category = category
        }
}
