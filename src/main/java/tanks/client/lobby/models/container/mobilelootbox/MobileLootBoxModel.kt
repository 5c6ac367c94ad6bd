/*
 * Connects a mobile lootbox object to the Redux store. When the object loads, it reads init
 * parameters from several models on the same object, builds one LootBox entry keyed by the object
 * id and dispatches it. It then subscribes to open requests, which it passes on to the server.
 * Server callbacks for a successful open, a failed open and a count change become store actions,
 * and unloading removes the subscription.
 */
package tanks.client.lobby.models.container.mobilelootbox

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.type.getInitParam

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.garage.models.item.container.ContainerGivenItem
import projects.tanks.multiplatform.garage.models.item.container.ContainerItemCategory
import projects.tanks.multiplatform.garage.models.item.container.ContainerOpeningCC
import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeEnum
import projects.tanks.multiplatform.garage.models.item.countable.CountableItemCC
import projects.tanks.multiplatform.garage.models.item.item.ItemModelCC
import projects.tanks.multiplatform.garage.models.item.mobilelootbox.lootbox.MobileLoot
import projects.tanks.multiplatform.garage.models.item.mobilelootbox.lootbox.MobileLootBoxModelBase

import platform.multiplatform.models.commons.description.DescriptionModelCC

import tanks.client.html5.lobby.models.garage.CountableItemModel
import tanks.client.html5.lobby.models.garage.description.DescriptionModel
import tanks.client.lobby.models.container.ContainerOpeningTypeModel
import tanks.client.lobby.models.garage.ItemModel
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.lootboxes.ContainerActions
import tanks.client.lobby.redux.lootboxes.LootBox

class MobileLootBoxModel(
    val gateway: ReduxToModelGateway<TOState>
) : MobileLootBoxModelBase(), ObjectLoadListener, ObjectUnloadListener {
    override fun objectLoaded() {
        // The count, position, description and opening-button settings are all read from the init
        // parameters of other models attached to this same object.
        val count = currentObject.getInitParam(CountableItemModel::class).count
        val iconUrl = currentObject.getInitParam(DescriptionModel::class).description
        val name = currentObject.getInitParam(DescriptionModel::class).name
        // A missing name becomes an empty string, so the LootBox always gets a non-null title.
        val title = name ?: ""
        gateway.dispatch(
            ContainerActions.LoadLootBoxes(
                mapOf(
                    currentObject.id to LootBox(
                        id = currentObject.id,
                        type = ContainerTypeEnum.MOBILE,
                        position = currentObject.getInitParam(ItemModel::class).position,
                        amount = count,
                        hasOpenAllButton = currentObject.getInitParam(ContainerOpeningTypeModel::class).hasOpenAllButton,
                        buttons = currentObject.getInitParam(ContainerOpeningTypeModel::class).buttons,
                        name = title,
                        description = iconUrl
                    )
                )
            )
        )
        // Forward the client's open request for this object to the server
        gateway.subscribeObject(this){
            // Only OpenLootBoxApply actions are handled, and the handler stays active until
            // objectUnloaded removes the subscription.
            add(ContainerActions.OpenLootBoxApply::class) {
                server.open()
            }
        }
    }

    override fun openSuccessful(rewards: List<MobileLoot>) {
        // Each reward becomes a COMMON-category ContainerGivenItem carrying its count, image and
        // name, with null and 0L filling the remaining arguments.
        gateway.dispatch(ContainerActions.SetRewards(rewards.map {
            ContainerGivenItem(
                ContainerItemCategory.COMMON,
                it.count,
                null,
                0L,
                it.image,
                it.name
            )
        }.toList()))
    }

    override fun openingFailed() {
       // The failure action is tagged with this object's id.
       gateway.dispatch(ContainerActions.OpeningFailed(currentObject.id))
    }

    override fun objectUnloaded() {
        // Undoes the subscribeObject call made in objectLoaded.
        gateway.unsubscribeObject(this)
    }

    override fun updateCount(count: Int) {
        gateway.dispatch(ContainerActions.UpdateLootBoxCount(id = currentObject.id,count))
    }
}
