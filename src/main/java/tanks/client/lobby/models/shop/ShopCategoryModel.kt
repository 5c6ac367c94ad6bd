/*
 * When a category object loads, this builds a shop Category record and registers it with the store
 * through a single InitCategory action.
 */
package tanks.client.lobby.models.shop

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.panel.model.shop.shopcategory.ShopCategoryModelBase

import tanks.client.html5.lobby.models.garage.description.IDescription
import tanks.client.lobby.redux.shop.Category
import tanks.client.lobby.redux.shop.InitCategory

class ShopCategoryModel : ShopCategoryModelBase(), ObjectLoadListener {
    /**
     * The gateway uses a star projection because this model only dispatches and never needs a
     * specific state type.
     */
    private val gateway: ReduxToModelGateway<*> by ServiceDelegate()

    override fun objectLoaded() {
        val id = currentObject.id
        val orderIndex = initParam.orderIndex
        val withJumpButton = initParam.withJumpButton
        // The name and description come from the object's IDescription adapter, which is adapted
        // twice. Id, order index, jump-button flag and type come from initParam or the object
        // itself.
        val name = currentObject.adapt(IDescription::class).name
        val description = currentObject.adapt(IDescription::class).description
        val type: ShopCategoryEnum = initParam.type
        val category = Category(id, orderIndex, withJumpButton, name, description, type)
        gateway.dispatch(InitCategory(category))
    }
}
