/*
 * Encodes and sends the setReceivePresents call for the current model object, writing one Boolean
 * into the protocol buffer.
 */
package projects.tanks.multiplatform.panel.model.presents

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class PresentsSettingsModelServer(private var model: IModel) {

    @Suppress("UNUSED_VARIABLE")
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    val _setReceivePresentsId: Long = 7969445392385139569L

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    /**
     * The codec is looked up once, while the server is being constructed, so protocol must already
     * resolve at that point.
     */
    private var _setReceivePresents_enabledCodec: ICodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))

    /**
     * encode must come before flip: it fills the buffer, and flip turns the written bytes into the
     * readable payload that the SpaceCommand refers to. clear afterwards empties the buffer for
     * the next call.
     */
    fun setReceivePresents(enabled: Boolean) {
        _setReceivePresents_enabledCodec.encode(protocolBuffer, enabled)
        val objectId = Model.currentObject.id
        val command = SpaceCommand(objectId, _setReceivePresentsId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

}
