package server

import alternativa.protocol.ProtocolBuffer
import alternativa.resources.Resource
import projects.tanks.multiplatform.panel.model.quest.main.ConditionType

/**
 * The lobby's quests, social, news, loot boxes' delivery, settings and anti-addiction parts: the
 * models each adds to the lobby object, with their constructor data and the resources it names, and
 * the client's calls each answers. [Lobby] loads and asks them through its hooks.
 */
class Panel(
        connection: GameConnection,
        objects: SpaceObjects,
        startData: StartData,
        userId: Long,
        uid: String,
        resourceFiles: ResourceFiles,
        crystals: () -> Int,
        changeCrystals: (Int) -> Unit
) {

    private val videoAds = PanelVideoAds(connection, startData, userId)

    private val quests = PanelQuests(connection, startData, userId, crystals, changeCrystals)

    private val parts: List<PanelPart> = listOf(
            quests,
            PanelFriends(connection, startData, userId),
            PanelNews(connection, startData, userId, resourceFiles),
            videoAds,
            PanelClan(startData),
            PanelGroup(connection, objects, startData, userId, uid),
            PanelChallenges(connection, startData, userId),
            PanelAntiAddiction(connection, startData, userId, uid))

    val models: List<Long> get() = parts.flatMap { it.models }

    val constructorData: List<Pair<Long, Any>> get() = parts.flatMap { it.constructorData }

    val resources: List<Resource> get() = parts.flatMap { it.resources }

    /** A round of a battle ended, giving the user [crystals]. */
    fun roundFinished(crystals: Int) = videoAds.roundFinished(crystals)

    /** The user did [condition] (entered a battle, won one, bought a garage item): the quests of it move on. */
    fun deed(condition: ConditionType) = quests.deed(condition)

    /** Answers a call of the client on [objectId]; returns whether a part took it. */
    fun answer(objectId: Long, methodId: Long, arguments: ProtocolBuffer): Boolean =
            parts.any { it.answer(objectId, methodId, arguments) }
}

/** One part of [Panel]. */
interface PanelPart {
    /** The models this part adds to the lobby object. */
    val models: List<Long>

    val constructorData: List<Pair<Long, Any>>

    val resources: List<Resource>

    /** Answers a call of the client; returns false for a call that isn't this part's. */
    fun answer(objectId: Long, methodId: Long, arguments: ProtocolBuffer): Boolean
}
