/*
 * Sends the show-gold-author flag to the server for the model's current object. It encodes the
 * flag with a Boolean codec that is fetched once, at construction.
 */
package projects.tanks.multiplatform.panel.model.droppablegold

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class UserDroppableGoldSettingsModelServer constructor(private val model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    val _setShowGoldAuthorId: Long = 1210275661859141853L

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    private val _setShowGoldAuthor_showCodec: ICodec

    /**
     * Writes into the shared Model.modelProtocolBuffer. The target object id and space are read
     * from Model.currentObject at the moment of the call.
     */
    fun setShowGoldAuthor(show: Boolean) {
        _setShowGoldAuthor_showCodec.encode(protocolBuffer, show)
        val command = SpaceCommand(Model.currentObject.id, _setShowGoldAuthorId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // Flipping switches the buffer from writing to reading, so the sender sees the encoded
        // flag. Clearing afterwards empties it for the next command that shares the buffer.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    init {
        _setShowGoldAuthor_showCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

}
