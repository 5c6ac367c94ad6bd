/*
 * Takes newly available garage items from the server and updates the store twice. It first adds
 * the items to the garage, then opens a rank-up dialog listing them with their resistances.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.type.getInitParam

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.garage.GarageItemInfo
import projects.tanks.multiplatform.panel.model.garage.availableitems.AvailableItemsModelBase

import tanks.client.html5.lobby.models.other.ResistancesListModel
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.GarageItemInfoWithResistance
import tanks.client.lobby.redux.dialog.RankUpDialogActions
import tanks.client.lobby.redux.section.AddNewGarageItems

class AvailableItemsModel(
    val gateway: ReduxToModelGateway<TOState>
) : AvailableItemsModelBase() {
    /**
     * Each item gets the resistances from its ResistancesListModel init parameter, or an empty
     * list when it lacks that model. For example, three items with only one carrying the model
     * yield one filled and two empty lists. Both dispatches use the same items.
     */
    override fun showAvailableItems(items: List<GarageItemInfo>) {
        // Добавить в гараж
        gateway.dispatch(AddNewGarageItems(items))

        // Показать диалог
        gateway.dispatch(RankUpDialogActions.ShowAvailableItems(
            items.map { item ->
                GarageItemInfoWithResistance(
                    item,
                    if (item.item.hasModel(ResistancesListModel::class))
                        item.item.getInitParam(ResistancesListModel::class).resistances
                    else
                        emptyList(),
                )
            }
        ))
    }
}
