/*
 * Turns the server's list of categories with bonuses into a shop store action when the object
 * loads. objectLoaded reads initParam, keeps only each entry's id and dispatches the ids through
 * the gateway that ServiceDelegate resolves.
 */
package tanks.client.lobby.models.shop

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shopabonement.ActiveShopAbonementsModelBase
import projects.tanks.multiplatform.panel.model.shopabonement.ShopAbonementsCC

import tanks.client.lobby.redux.shop.InitCategoryWithBonus
import tanks.client.lobby.redux.shop.ShopState

class ActiveShopAbonementsModel : ActiveShopAbonementsModelBase(), ObjectLoadListener {
    private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate()


    override fun objectLoaded() {
        val categoryAndEndDateBonuses = initParam.categoriesWithBonus
        // Order and duplicates are kept as received, and an empty categoriesWithBonus list still
        // dispatches InitCategoryWithBonus, with an empty list.
        val categoriesId = categoryAndEndDateBonuses.map { bonus -> bonus.id }
        gateway.dispatch(InitCategoryWithBonus(categoriesId))
    }
}
