/*
 * Sends the notificator's remove request for a user id to the server. Each call writes into the
 * static Model.modelProtocolBuffer and addresses the command to Model.currentObject, so that
 * object must be set when remove runs.
 */
package projects.tanks.multiplatform.clans.clan.incomingnotificator

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class ClanIncomingNotificatorModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    val _removeId: Long = 7242472008969390097L

    private val model: IModel

    private val protocolBuffer: ProtocolBuffer

    private val _remove_userIdCodec: ICodec

    /**
     * The order matters. The code encodes the id, wraps the buffer in a command, flips it so the
     * sender reads from the start, sends it, and then clears it. This leaves the buffer empty for
     * the next call.
     */
    fun remove(userId: Long) {
        _remove_userIdCodec.encode(protocolBuffer, userId)
        val command = SpaceCommand(Model.currentObject.id, _removeId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    init {
        this.model = model
        this.protocolBuffer = Model.modelProtocolBuffer
        // Long ids are encoded through the protocol codec here, although incoming ids are read
        // raw.
        this._remove_userIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    }
}
