package server

import alternativa.protocol.ProtocolBuffer
import alternativa.resources.Resource
import java.util.Properties

/**
 * The home screen's later parts of the lobby object (the rank-up, the app rating, ...): the models each adds, with
 * their constructor data and resources, and the client's calls each answers. [Lobby] loads and
 * asks them through its hooks, and tells them the user's score after each round ([scoreChanged])
 * and when the user leaves a battle ([battleLeft]).
 */
class LobbyHomeParts(
        connection: GameConnection,
        startData: StartData,
        userId: Long,
        loadGarageItems: () -> Unit
) {

    private val rankUp = LobbyRankUp(connection, startData, userId, loadGarageItems)

    private val appRating = LobbyAppRating(connection, startData, userId)

    private val parts: List<PanelPart> = listOf(rankUp, appRating)

    val models: List<Long> get() = parts.flatMap { it.models }

    val constructorData: List<Pair<Long, Any>> get() = parts.flatMap { it.constructorData }

    val resources: List<Resource> get() = parts.flatMap { it.resources }

    /** Answers a call of the client on [objectId]; returns whether a part took it. */
    fun answer(objectId: Long, methodId: Long, arguments: ProtocolBuffer): Boolean =
            parts.any { it.answer(objectId, methodId, arguments) }

    /** The user's score changed to [score] (a round ended). */
    fun scoreChanged(score: Int) = rankUp.scoreChanged(score)

    /** The user leaves a battle for the lobby; on the lobby's thread. */
    fun battleLeft() {
        rankUp.battleLeft()
        appRating.battleLeft()
    }
}

/**
 * The start data of [LobbyHomeParts] (the block of stubs/server/start-data.properties headed
 * "Home's later parts"): the lowest score of each rank, lowest rank first; the battles after
 * which the app rating is asked for.
 */
class HomeJobsData(
        val rankScores: List<Int> = listOf(0),
        val appRatingAfterBattles: Int = 0
) {
    companion object {
        fun read(properties: Properties): HomeJobsData = HomeJobsData(
                rankScores = StartData.list(properties, "rankScores").map { it.toInt() }.ifEmpty { listOf(0) },
                appRatingAfterBattles = properties.getProperty("appRating.afterBattles", "0").toInt())
    }
}
