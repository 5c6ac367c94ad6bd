/*
 * Sends three commands for the current object: create a group, leave it, or remove a user given a
 * Long id. Each call writes its arguments into the shared Model.modelProtocolBuffer, wraps it in a
 * SpaceCommand with the current object's id and the method id, flips the buffer, sends through
 * that object's space, then clears the buffer.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.grouplifecycle

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

/**
 * Server command sender for MatchmakingGroupLifecycleModel.
 */

open class MatchmakingGroupLifecycleModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    
    val _createGroupId: Long = 2082889506762397856L
    val _leaveGroupId: Long = 4827413290479842837L
    val _removeUserId: Long = 4827254328294494638L

    /**
     * Shared buffer: each call expects it empty at start, which the clear after every send keeps.
     */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    /**
     * Codec for a non-nullable Long, used only by removeUser.
     */
    private var _removeUser_userCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))

    fun createGroup() {
        // Model.currentObject must be set when this is called, as both its id and its space are
        // read.
        val command = SpaceCommand(Model.currentObject.id, _createGroupId, protocolBuffer)
        val space = Model.currentObject.space
        // Flip switches the buffer from writing to reading before sending, and clear afterwards
        // resets it for the next command.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun leaveGroup() {
        val command = SpaceCommand(Model.currentObject.id, _leaveGroupId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun removeUser(user: Long) {
        // The user id is encoded before the flip, so it is the command's only payload.
        _removeUser_userCodec.encode(protocolBuffer, user)
        val command = SpaceCommand(Model.currentObject.id, _removeUserId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    
}
