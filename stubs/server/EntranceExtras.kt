package server

import alternativa.protocol.ProtocolBuffer

/**
 * The entrance's calls and models beside those [EntranceSpace] answers itself: the invite's
 * activation (InviteEntranceModel, asked for when the start data turns it on: a code the start
 * data holds is free, or already used by the account it names, and any other is not found).
 * [EntranceSpace] adds [models] and [constructorData] to the entrance object and hands [answer]
 * the calls it doesn't answer.
 */
class EntranceExtras(private val connection: GameConnection, private val entranceId: Long, private val data: HomeShopData) {

    val models: List<Long> = emptyList()

    val constructorData: List<Pair<Long, Any>>
        get() = emptyList()

    /** Answers a call on the entrance object; returns false for a method that isn't one of these models'. */
    fun answer(methodId: Long, arguments: ProtocolBuffer): Boolean {
        when (methodId) {
            ACTIVATE_INVITE -> {
                val code = connection.stringCodec.decode(arguments) as String
                val usedBy = data.inviteCodes[code]
                when {
                    code !in data.inviteCodes -> connection.call(entranceId, INVITE_NOT_FOUND)
                    usedBy != null -> connection.call(entranceId, INVITE_ALREADY_ACTIVATED) { connection.stringCodec.encode(this, usedBy) }
                    else -> connection.call(entranceId, INVITE_FREE)
                }
            }
            else -> return false
        }
        return true
    }

    private companion object {
        // InviteEntranceModel
        const val ACTIVATE_INVITE = 4331474631538870507L
        const val INVITE_FREE = 4369879803010801180L
        const val INVITE_NOT_FOUND = 7777574822513948703L
        const val INVITE_ALREADY_ACTIVATED = 3119382294408125449L
    }
}
