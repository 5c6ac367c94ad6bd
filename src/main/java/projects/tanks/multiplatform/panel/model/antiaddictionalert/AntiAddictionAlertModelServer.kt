/*
 * Sends the setRealNameAndIDNumber call to the server. It encodes the real name and then the ID
 * number into the model-wide protocol buffer, wraps that buffer in a SpaceCommand addressed to the
 * current object, and sends it through that object's space. Because the buffer is shared by every
 * outgoing call, each call has to leave it empty when it finishes.
 */
package projects.tanks.multiplatform.panel.model.antiaddictionalert

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class AntiAddictionAlertModelServer (model: IModel) {
    private val protocol: IProtocol by ServiceDelegate<IProtocol>()

    private val _setRealNameAndIDNumberId: Long = 2964303851449906697L

    private val model: IModel = model
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    private val _setRealNameAndIDNumber_realNameCodec: ICodec
    private val _setRealNameAndIDNumber_idNumberCodec: ICodec

    init {
        _setRealNameAndIDNumber_realNameCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _setRealNameAndIDNumber_idNumberCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    fun get_setRealNameAndIDNumberId(): Long {
        return _setRealNameAndIDNumberId
    }

    fun setRealNameAndIDNumber(realName: String, idNumber: String) {
        val ___codec = _setRealNameAndIDNumber_realNameCodec
        // Encoding order sets the wire order: the name goes first, then the ID number.
        ___codec.encode(protocolBuffer, realName)
        val ___codec2 = _setRealNameAndIDNumber_idNumberCodec
        ___codec2.encode(protocolBuffer, idNumber)
        var command = SpaceCommand(Model.currentObject.id, _setRealNameAndIDNumberId, protocolBuffer)
        val space = Model.currentObject.space
        // Flipping switches the buffer from writing to reading, so the sender sees exactly the
        // bytes just encoded.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Clearing empties the shared buffer so the next outgoing call starts from nothing.
        protocolBuffer.clear()
    }
}
