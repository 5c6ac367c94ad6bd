/*
 * Sends the enable call for the current object. It writes the boolean into the shared model
 * buffer, wraps that buffer in a SpaceCommand with the method id, and sends it through the
 * object's space. The buffer is cleared after each send.
 */
package projects.tanks.multiplatform.users.model.switchbattleinvite

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public open class NotificationEnabledModelServer(
    private var model: IModel
) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    public val _enableId: Long = 9000461257959773231L
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    private var _enable_receiveCodec: ICodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))

    /**
     * Model.currentObject must be set before this is called, since its id and space are read here.
     */
    public fun enable(receive: Boolean) {
        _enable_receiveCodec.encode(protocolBuffer, receive)
        val command = SpaceCommand(Model.currentObject.id, _enableId, protocolBuffer)
        val space = Model.currentObject.space
        // The flip comes after encoding and before sending. The command already holds this same
        // buffer object, so the encoded data is what gets sent.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Clearing after the send leaves the shared buffer empty for the next call.
        protocolBuffer.clear()
    }
}
