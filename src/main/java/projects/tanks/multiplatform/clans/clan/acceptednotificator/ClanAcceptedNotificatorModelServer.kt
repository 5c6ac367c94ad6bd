/*
 * Sends the remove call for the current object to the server. remove encodes the user id with a
 * long codec into the model protocol buffer. It then wraps the buffer in a space command addressed
 * to Model.currentObject's id and sends it through that object's space.
 */
package projects.tanks.multiplatform.clans.clan.acceptednotificator

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public class ClanAcceptedNotificatorModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    
    public val _removeId: Long = 5699223247900583025L
    
    private val model: IModel = model
    
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    
    private var _remove_userIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    
    public fun remove(userId: Long) {
        _remove_userIdCodec.encode(protocolBuffer, userId)
        val spaceCommand: SpaceCommand = SpaceCommand(Model.currentObject.id, _removeId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // Flipping after encoding makes the written bytes readable for sending. Clearing
        // afterwards empties the buffer so the next call starts fresh.
        protocolBuffer.flip()
        space.commandSender.sendCommand(spaceCommand)
        protocolBuffer.clear()
    }
}
