package server

import alternativa.protocol.ProtocolBuffer
import alternativa.resources.Resource
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.panel.model.garage.GarageItemInfo
import projects.tanks.multiplatform.users.model.userbattlestatistics.rank.RankBounds

/**
 * The user's rank-up (AvailableItemsModel on the lobby object, beside UserPropertiesModel): when
 * the user's score reaches the lowest score of a higher rank ([HomeJobsData.rankScores]) at a
 * round's end, the client is told the new rank with its bounds (`updateRank`), and as the user
 * leaves the battle the garage items that the ranks passed open, those whose lowest rank they are
 * (`showAvailableItems`); the garage's item objects are loaded first ([loadGarageItems]), since the
 * client finds the items among its objects.
 */
class LobbyRankUp(
        connection: GameConnection,
        private val startData: StartData,
        private val userId: Long,
        private val loadGarageItems: () -> Unit
) : PanelCalls(connection), PanelPart {

    private val scores = startData.homeJobs.rankScores

    /** The user's rank in this session. */
    private var rank = startData.rank

    override val models = listOf(AVAILABLE_ITEMS_MODEL)

    override val constructorData: List<Pair<Long, Any>> = emptyList()

    override val resources: List<Resource> = emptyList()

    override fun answer(objectId: Long, methodId: Long, arguments: ProtocolBuffer): Boolean = false

    /** The score bounds of [rank]: its lowest score and the next rank's (its own at the top rank). */
    fun bounds(rank: Int): RankBounds {
        val low = scores.getOrElse(rank - 1) { scores.last() }
        return RankBounds(low, scores.getOrElse(rank) { low })
    }

    /** The items the ranks given in a battle open, told when the user leaves it. */
    private val openedItems = ArrayList<GarageItemData>()

    /** The user's score is now [score] (a round ended): a rank it reaches above the user's is given at once. */
    @Synchronized
    fun scoreChanged(score: Int) {
        val reached = scores.count { it <= score }.coerceAtMost(startData.rankNames.size)
        if (reached <= rank) {
            return
        }
        val passed = (rank + 1)..reached
        rank = reached
        connection.call(userId, UPDATE_RANK) {
            buffer.writeInt(reached)
            buffer.writeInt(score)
            value(bounds(reached))
            connection.booleanCodec.encode(this, true)
            connection.booleanCodec.encode(this, false)
        }
        openedItems += startData.lobby.items.filter { it.minRank in passed }
    }

    /**
     * The user leaves the battle for the lobby: the items the new ranks open are told, on the
     * lobby's own thread, which alone may load the lobby's objects.
     */
    @Synchronized
    fun battleLeft() {
        if (openedItems.isEmpty()) {
            return
        }
        loadGarageItems()
        val items = openedItems.toList()
        openedItems.clear()
        connection.call(userId, SHOW_AVAILABLE_ITEMS) {
            list(items.map { item ->
                GarageItemInfo(item.category, item.id, SpaceObjects.gameObject(item.id), ItemViewCategoryEnum.valueOf(item.category.name),
                        0, false, item.name, startData.lobby.items.indexOf(item), false, SpaceObjects.image(item.id), 0)
            }, GarageItemInfo::class)
        }
    }

    private companion object {
        const val AVAILABLE_ITEMS_MODEL = 5170995807812084033L

        // UserPropertiesModel and AvailableItemsModel
        const val UPDATE_RANK = 7864034006236084309L
        const val SHOW_AVAILABLE_ITEMS = 8422868402505316202L
    }
}
