/*
 * Forwards server notices about garage discounts into the Redux store as AddDiscountGarageItems
 * actions carrying the affected item categories.
 */
package tanks.client.lobby.models.lobby

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.panel.model.garage.notification.GarageNotifierModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.section.AddDiscountGarageItems

class GarageNotifierModel(
    private val gateway: ReduxToModelGateway<TOState>
) : GarageNotifierModelBase() {
    override fun notifyDiscountsInGarage(categories: List<ItemViewCategoryEnum>) {
        // The category list goes through unchanged, so an empty list still produces one dispatch.
        gateway.dispatch(AddDiscountGarageItems(categories))
    }
}
