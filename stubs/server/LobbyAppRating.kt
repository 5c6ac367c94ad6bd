package server

import alternativa.protocol.ProtocolBuffer
import alternativa.resources.Resource

/**
 * The app rating (AndroidAppRatingModel on the lobby object): once the user has finished the start
 * data's number of rounds ([HomeJobsData.appRatingAfterRounds]; 0: never), leaving the battle asks
 * the client to show the rating dialog (`showDialogAppRating`), once a session. The rating the user
 * gives (`setAppRating`) is kept; going to the store's page (`goToMarket`) takes no answer.
 */
class LobbyAppRating(
        connection: GameConnection,
        private val startData: StartData,
        private val userId: Long
) : PanelCalls(connection), PanelPart {

    @Volatile
    private var rounds = 0

    private var asked = false

    /** The rating the user gave, if any. */
    private var rating: Int? = null

    override val models = listOf(ANDROID_APP_RATING_MODEL)

    override val constructorData: List<Pair<Long, Any>> = emptyList()

    override val resources: List<Resource> = emptyList()

    override fun answer(objectId: Long, methodId: Long, arguments: ProtocolBuffer): Boolean {
        if (objectId != userId) {
            return false
        }
        when (methodId) {
            SET_APP_RATING -> rating = int(arguments)
            GO_TO_MARKET -> Unit
            else -> return false
        }
        return true
    }

    /** A round the user was in has finished; on the battle's thread. */
    fun roundFinished() {
        rounds++
    }

    /** The user leaves a battle for the lobby. */
    fun battleLeft() {
        val after = startData.homeJobs.appRatingAfterRounds
        if (!asked && after > 0 && rounds >= after) {
            asked = true
            connection.call(userId, SHOW_DIALOG_APP_RATING)
        }
    }

    private companion object {
        const val ANDROID_APP_RATING_MODEL = 4350010463598765092L

        // AndroidAppRatingModel
        const val SHOW_DIALOG_APP_RATING = 1650582394292876456L
        const val SET_APP_RATING = 8045905061506504555L
        const val GO_TO_MARKET = 2621082746916300184L
    }
}
