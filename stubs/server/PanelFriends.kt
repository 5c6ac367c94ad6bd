package server

import alternativa.protocol.ProtocolBuffer
import alternativa.resources.Resource
import platform.multiplatform.models.commons.types.ValidationStatus
import projects.tanks.multiplatform.tanksservices.model.uidcheck.UidCheckCC

/**
 * The uid check on the lobby object (UidCheckModel), which the friends panel asks before it adds a
 * friend by name and the rename asks of a new name: a name that a user or an account of the
 * start data bears is taken (`NOT_UNIQUE`, the friend is found), any other is free (`CORRECT`).
 */
class PanelFriends(connection: GameConnection, private val startData: StartData, private val userId: Long) :
        PanelCalls(connection), PanelPart {

    override val models = listOf(UID_CHECK_MODEL)

    override val constructorData: List<Pair<Long, Any>>
        get() = listOf(UID_CHECK_MODEL to UidCheckCC(startData.panel.uidLength))

    override val resources: List<Resource> = emptyList()

    override fun answer(objectId: Long, methodId: Long, arguments: ProtocolBuffer): Boolean {
        if (objectId != userId || methodId != VALIDATE_UID) {
            return false
        }
        val uid = string(arguments)
        val taken = startData.lobby.users.any { it.uid == uid } || startData.passwordOf(uid) != null
        connection.call(userId, VALIDATE_RESULT) { value(if (taken) ValidationStatus.NOT_UNIQUE else ValidationStatus.CORRECT) }
        return true
    }

    private companion object {
        const val UID_CHECK_MODEL = 6627517808336136295L
        const val VALIDATE_UID = 2873080777697289636L
        const val VALIDATE_RESULT = 1361803917390532801L
    }
}
