package server

import alternativa.protocol.ProtocolBuffer
import alternativa.resources.Resource

/**
 * The app rating (AndroidAppRatingModel on the lobby object): once the user has left the start
 * data's number of battles ([HomeJobsData.appRatingAfterBattles], 0: never) and has not rated yet,
 * the client is asked to show its rating dialog (`showDialogAppRating`); the rating it sends
 * (`setAppRating`) is kept for the session, so it is asked once.
 */
class LobbyAppRating(connection: GameConnection, private val startData: StartData, private val userId: Long) :
        PanelCalls(connection), PanelPart {

    private var battlesLeft = 0

    private var asked = false

    /** The user's rating, once given. */
    private var rating: Int? = null

    override val models = listOf(APP_RATING_MODEL)

    override val constructorData: List<Pair<Long, Any>> = emptyList()

    override val resources: List<Resource> = emptyList()

    @Synchronized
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

    /** The user leaves a battle for the lobby. */
    @Synchronized
    fun battleLeft() {
        battlesLeft++
        val after = startData.homeJobs.appRatingAfterBattles
        if (after > 0 && battlesLeft >= after && !asked && rating == null) {
            asked = true
            connection.call(userId, SHOW_DIALOG_APP_RATING)
        }
    }

    private companion object {
        const val APP_RATING_MODEL = 4350010463598765092L
        const val SHOW_DIALOG_APP_RATING = 1650582394292876456L
        const val SET_APP_RATING = 8045905061506504555L
        const val GO_TO_MARKET = 2621082746916300184L
    }
}
