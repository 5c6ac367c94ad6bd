package server

import alternativa.protocol.ProtocolBuffer
import alternativa.resources.Resource
import java.util.Properties

/**
 * The home screen's later parts of the lobby object (the rank-up, the beginner quests, the rename, the app rating): the
 * models each adds, with their constructor data and resources, and the client's calls each answers
 * (a part may see a call that another part of the lobby answers). [Lobby] loads and
 * asks them through its hooks, and tells them the user's score after each round ([scoreChanged])
 * and when the user leaves a battle ([battleLeft]).
 */
class LobbyHomeParts(
        connection: GameConnection,
        startData: StartData,
        uid: String,
        userId: Long,
        loadGarageItems: () -> Unit,
        changeCrystals: (Int) -> Unit
) {

    private val rankUp = LobbyRankUp(connection, startData, userId, loadGarageItems)

    private val appRating = LobbyAppRating(connection, startData, userId)

    private val parts: List<PanelPart> = listOf(
            rankUp,
            LobbyBeginnerQuests(connection, startData, uid, userId, changeCrystals),
            LobbyRename(connection, startData, uid, userId),
            appRating)

    val models: List<Long> get() = parts.flatMap { it.models }

    val constructorData: List<Pair<Long, Any>> get() = parts.flatMap { it.constructorData }

    val resources: List<Resource> get() = parts.flatMap { it.resources }

    /** Answers a call of the client on [objectId]; returns whether a part took it. */
    fun answer(objectId: Long, methodId: Long, arguments: ProtocolBuffer): Boolean =
            parts.any { it.answer(objectId, methodId, arguments) }

    /** The score bounds of [rank], which the top bar shows. */
    fun rankBounds(rank: Int) = rankUp.bounds(rank)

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
 * "Home's later parts"): the lowest score of each rank, lowest rank first; the beginner quests'
 * steps, their rewards and the shop item that skips a step, and the accounts that take part, each
 * with its current step and the seconds left; the accounts that may rename themselves; the battles
 * after which the app rating is asked for.
 */
class HomeJobsData(
        val rankScores: List<Int> = listOf(0),
        val beginnerSteps: Int = 0,
        val beginnerRewards: List<BeginnerRewardData> = emptyList(),
        val beginnerSkipItem: Long = 0,
        val beginnerAccounts: Map<String, Pair<Int, Long>> = emptyMap(),
        val renameAccounts: List<String> = emptyList(),
        val appRatingAfterBattles: Int = 0
) {
    companion object {
        fun read(properties: Properties): HomeJobsData = HomeJobsData(
                rankScores = StartData.list(properties, "rankScores").map { it.toInt() }.ifEmpty { listOf(0) },
                beginnerSteps = properties.getProperty("beginnerQuest.steps", "0").toInt(),
                beginnerRewards = StartData.keyed(properties, "beginnerQuest.reward.").map { (step, fields) ->
                    BeginnerRewardData(step.toInt(), fields[0], fields[1].toInt(), fields.getOrElse(2) { "" })
                },
                beginnerSkipItem = properties.getProperty("beginnerQuest.skipItem", "0").toLong(),
                beginnerAccounts = properties.stringPropertyNames().filter { it.startsWith("beginnerQuest.account.") }.associate {
                    val fields = StartData.list(properties, it)
                    it.removePrefix("beginnerQuest.account.") to (fields[0].toInt() to fields[1].toLong())
                },
                renameAccounts = StartData.list(properties, "rename.accounts"),
                appRatingAfterBattles = properties.getProperty("appRating.afterBattles", "0").toInt())
    }
}
