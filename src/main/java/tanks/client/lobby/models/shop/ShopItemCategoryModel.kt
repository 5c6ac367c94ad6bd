/*
 * Implements ShopItemCategory by returning the category object from the init parameters on each
 * access.
 */
package tanks.client.lobby.models.shop

import alternativa.client.type.IGameObject

import projects.tanks.multiplatform.panel.model.shop.shopitemcategory.ShopItemCategoryModelBase

class ShopItemCategoryModel : ShopItemCategoryModelBase(), ShopItemCategory {
    override val category: IGameObject
        get() = initParam.category
}
