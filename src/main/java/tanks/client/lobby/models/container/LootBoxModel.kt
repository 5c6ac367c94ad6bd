/*
 * Publishes container items of the panel space into the Redux lootboxes state and relays open
 * requests and results between the store and the server. On load, after the space check, it builds
 * one LootBox entry from several init parameters of the current object, provided the item should
 * be shown, and subscribes to OpenLootBoxApply so the store can trigger server.open. Server
 * callbacks dispatch rewards and count updates, and updateCount creates the entry first when it
 * was skipped at load. The companion helpers read Model.currentObject, so they depend on a
 * callback for that object running, and WeeklyContainerModel reuses them.
 */
package tanks.client.lobby.models.container

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.client.type.getInitParam

import com.minofen.redux.model.ReduxToModelGateway

import platform.multiplatform.models.commons.description.DescriptionModelCC

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.garage.models.item.container.ContainerGivenItem
import projects.tanks.multiplatform.garage.models.item.container.ContainerOpeningCC
import projects.tanks.multiplatform.garage.models.item.container.lootbox.LootBoxModelBase
import projects.tanks.multiplatform.garage.models.item.container.resources.ContainerResourceCC
import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeCC
import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeEnum
import projects.tanks.multiplatform.garage.models.item.countable.CountableItemCC
import projects.tanks.multiplatform.garage.models.item.item.ItemModelCC
import projects.tanks.multiplatform.garage.models.item.view.ItemViewCategoryCC

import tanks.client.html5.lobby.models.garage.CountableItemModel
import tanks.client.html5.lobby.models.garage.description.DescriptionModel
import tanks.client.lobby.models.garage.ItemModel
import tanks.client.lobby.models.garage.ItemViewCategoryModel
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.lootboxes.ContainerActions
import tanks.client.lobby.redux.lootboxes.LootBox

class LootBoxModel(private val gateway: ReduxToModelGateway<TOState>) : LootBoxModelBase(), ObjectLoadListener, ObjectUnloadListener {

    companion object {
        const val PANEL_SPACE_ID = 100072911L
        /**
         * An item whose view category is INVISIBLE gets no store entry at load.
         */
        private fun isInvisible(it: IGameObject) = it.getInitParam(ItemViewCategoryModel::class).category == ItemViewCategoryEnum.INVISIBLE
        /**
         * Hides only when both conditions hold: flag true with count 3 still shows, and flag false
         * with count 0 also shows.
         */
        private fun isCountableWithZeroCount(it: IGameObject): Boolean {
            val countableItemCC = it.getInitParam(CountableItemModel::class)
            return countableItemCC.hideIfCountEqualZero && countableItemCC.count == 0
        }

        /**
         * Both checks read the current object and must pass for the item to be added at load.
         */
        fun needToShow() = !isInvisible(Model.currentObject) && !isCountableWithZeroCount(Model.currentObject)

        /**
         * The count is a parameter rather than read here, because updateCount passes the new
         * server count instead of the init count.
         */
        fun addItem(count: Int, gateway: ReduxToModelGateway<TOState>) {
            val initParamItem = Model.currentObject.getInitParam(ItemModel::class)
            val containerType = Model.currentObject.getInitParam(ContainerTypeModel::class)
            val descriptionModel = Model.currentObject.getInitParam(DescriptionModel::class)
            val containerOpboxioningType = Model.currentObject.getInitParam(ContainerOpeningTypeModel::class)
            val containerResource = Model.currentObject.getInitParam(ContainerResourceModel::class)

            val countableItemCC = Model.currentObject.getInitParam(CountableItemModel::class)
            val canBuyCurrentItem = isForSale(containerType.type)


            // A one-entry map keyed by object id; isNowForSale is false whenever the item hides
            // at zero count.
            val lootBoxes = mapOf(
                Model.currentObject.id to LootBox(
                    id = Model.currentObject.id,
                    type = containerType.type,
                    position = initParamItem.position,
                    amount = count,
                    hasOpenAllButton = containerOpboxioningType.hasOpenAllButton,
                    buttons = containerOpboxioningType.buttons,
                    name = descriptionModel.name ?: "",
                    description = descriptionModel.description,
                    openedImg = containerResource.oneBoxOpenedImage,
                    closedImg = containerResource.oneBoxImage,
                    isForSale = canBuyCurrentItem,
                    isNowForSale = canBuyCurrentItem && !countableItemCC.hideIfCountEqualZero
                )
            )
            gateway.dispatch(ContainerActions.LoadLootBoxes(lootBoxes))
        }

        /**
         * Only these four container types are purchasable; any other type gives isForSale false
         * and therefore isNowForSale false.
         */
        private fun isForSale(type: ContainerTypeEnum) = type == ContainerTypeEnum.LOOT_BOX ||
                type == ContainerTypeEnum.TANKCOIN_BOX ||
                type == ContainerTypeEnum.SUPPLY_BOX ||
                type == ContainerTypeEnum.EVENT_BOX
    }


    override fun objectLoaded() {
        // Objects outside the panel space get neither a store entry nor a subscription.
        if (Model.currentObject.space.id != PANEL_SPACE_ID) return
        if (needToShow()) {
            val count = Model.currentObject.getInitParam(CountableItemModel::class).count
            addItem(count, gateway)
        }
        // When the store dispatches OpenLootBoxApply, its amount goes to server.open; the result
        // comes back through openSuccessful.
        gateway.subscribeObject(this) {
            add(ContainerActions.OpenLootBoxApply::class) { server.open(it.amount) }
        }
    }

    override fun objectUnloaded() {
        // Uses the same space guard as load, so only objects that subscribed are unsubscribed.
        if (Model.currentObject.space.id != PANEL_SPACE_ID) return
        gateway.unsubscribeObject(this)
    }

    override fun openSuccessful(rewards: List<ContainerGivenItem>) {
        // toList hands the store its own list rather than the callback's.
        gateway.dispatch(ContainerActions.SetRewards(rewards.toList()))
    }

    override fun updateCount(count: Int) {
        // An item skipped at load has no entry yet. For example, an item hidden at count 0 that
        // receives updateCount(2) gets an entry built with amount 2 here.
        if (!gateway.store.state.lootBoxes.lootBoxes.containsKey(Model.currentObject.id)) {
            addItem(count, gateway)
        }
        // Dispatched even right after addItem, so the count update applies in both cases.
        gateway.dispatch(ContainerActions.UpdateLootBoxCount(Model.currentObject.id, count))
    }
}
