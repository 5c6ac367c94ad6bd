package server

import alternativa.protocol.ProtocolBuffer
import alternativa.resources.resource.ResourceType
import alternativa.resources.types.ScalableImageResource
import platform.multiplatform.models.commons.description.DescriptionModelCC
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.garage.models.item.container.ContainerGivenItem
import projects.tanks.multiplatform.garage.models.item.container.ContainerItemCategory
import projects.tanks.multiplatform.garage.models.item.container.ContainerOpeningCC
import projects.tanks.multiplatform.garage.models.item.container.resources.ContainerResourceCC
import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeCC
import projects.tanks.multiplatform.garage.models.item.countable.CountableItemCC
import projects.tanks.multiplatform.garage.models.item.item.ItemModelCC
import projects.tanks.multiplatform.garage.models.item.view.ItemViewCategoryCC

/**
 * The loot boxes of the start data other than the mobile one ([Lobby] loads that one): objects
 * with LootBoxModel, which the client reads in its panel space (the lobby's, see
 * [StandInServer.LOBBY_SPACE_ID]), with a button that opens one and one that opens all. Each box
 * opened gives the start data's crystals, each told as a reward; the counts are [Lobby]'s.
 */
class LobbyLootBoxes(
        connection: GameConnection,
        private val startData: StartData,
        private val counts: MutableMap<Long, Int>,
        private val changeCrystals: (Int) -> Unit
) : PanelCalls(connection) {

    /** The object of [lootBox], the [index]th of the start data's; its pictures are placeholders. */
    fun lootBox(index: Int, lootBox: LootBoxData): ServerObject {
        val picture = SpaceObjects.resource(ScalableImageResource::class, ResourceType.SCALABLE_IMAGE, PICTURE + index)
        return ServerObject(lootBox.id, MODELS, listOf(
                Lobby.DESCRIPTION_MODEL to DescriptionModelCC().apply { name = lootBox.name; description = "" },
                Lobby.ITEM_MODEL to ItemModelCC(startData.rankNames.size, 1, index, SpaceObjects.image(lootBox.id)),
                Lobby.COUNTABLE_ITEM_MODEL to CountableItemCC(lootBox.count, false),
                Lobby.CONTAINER_OPENING_TYPE_MODEL to ContainerOpeningCC(listOf(1), true),
                CONTAINER_TYPE_MODEL to ContainerTypeCC(lootBox.type),
                CONTAINER_RESOURCE_MODEL to ContainerResourceCC(null, null, null, picture, SpaceObjects.image(lootBox.id), picture, null, null, null),
                Lobby.ITEM_VIEW_CATEGORY_MODEL to ItemViewCategoryCC(ItemViewCategoryEnum.SPECIAL)),
                listOf(SpaceObjects.image(lootBox.id), picture))
    }

    /** Answers the opening of [amount] boxes of [objectId]; returns false for a call that isn't one. */
    fun answer(objectId: Long, methodId: Long, arguments: ProtocolBuffer): Boolean {
        if (methodId != OPEN || objectId !in counts) {
            return false
        }
        val count = counts.getValue(objectId)
        val opened = int(arguments).coerceAtMost(count)
        counts[objectId] = count - opened
        connection.call(objectId, OPEN_SUCCESSFUL) {
            list(List(opened) {
                ContainerGivenItem(ContainerItemCategory.COMMON, startData.lobby.lootBoxCrystals, null, 0, SpaceObjects.image(Lobby.CRYSTALS_IMAGE), Lobby.CRYSTALS)
            }, ContainerGivenItem::class)
        }
        connection.call(objectId, UPDATE_COUNT) { buffer.writeInt(count - opened) }
        changeCrystals(startData.lobby.lootBoxCrystals * opened)
        return true
    }

    private companion object {
        /** The ids of the boxes' pictures, the box's index added. */
        const val PICTURE = 1_000_000_410L

        const val LOOT_BOX_MODEL = 8504393824949111382L
        const val CONTAINER_TYPE_MODEL = 8609159954983209097L
        const val CONTAINER_RESOURCE_MODEL = 8703491895745032700L
        val MODELS = listOf(LOOT_BOX_MODEL, Lobby.DESCRIPTION_MODEL, Lobby.ITEM_MODEL, Lobby.COUNTABLE_ITEM_MODEL,
                Lobby.CONTAINER_OPENING_TYPE_MODEL, CONTAINER_TYPE_MODEL, CONTAINER_RESOURCE_MODEL, Lobby.ITEM_VIEW_CATEGORY_MODEL)

        // LootBoxModel
        const val OPEN = 759460263762902993L
        const val OPEN_SUCCESSFUL = 3910065122460823613L
        const val UPDATE_COUNT = 1922181449107937561L
    }
}
