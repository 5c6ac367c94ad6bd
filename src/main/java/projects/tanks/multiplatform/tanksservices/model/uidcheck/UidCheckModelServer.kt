/*
 * Sends the uid check model's validateUid call to the server. The uid string is encoded into the
 * shared model buffer, wrapped in a SpaceCommand addressed to the current object and this method
 * id, and sent through that object's space.
 */
package projects.tanks.multiplatform.tanksservices.model.uidcheck

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class UidCheckModelServer(private val model: IModel) {
//CLIENT_SERVER_CODE_START
    private val protocol: IProtocol by ServiceDelegate()
    val _validateUidId: Long = 2873080777697289636

    private val protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    private val _validateUid_uidCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    fun validateUid(
        uid: String
    ) {
        _validateUid_uidCodec.encode(protocolBuffer, uid)
        val command = SpaceCommand(Model.currentObject.id, _validateUidId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // Flip readies the written bytes for sending. Clear afterwards empties the buffer, because
        // Model.modelProtocolBuffer is also used by other server proxies.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
//CLIENT_SERVER_CODE_END
}
