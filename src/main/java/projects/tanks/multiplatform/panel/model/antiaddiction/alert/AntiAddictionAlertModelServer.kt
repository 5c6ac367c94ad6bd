/*
 * Sends the alert model's single call to the server, which passes a real name and an ID number.
 * Both string codecs are built at construction. Each call encodes the two values into the buffer
 * shared through Model.modelProtocolBuffer and wraps it in a SpaceCommand addressed to
 * Model.currentObject. It then flips the buffer, sends the command through that object's space and
 * clears the buffer.
 */
package projects.tanks.multiplatform.panel.model.antiaddiction.alert

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class AntiAddictionAlertModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val _setRealNameAndIDNumberId = 4828164747247573939
    /**
     * Same buffer reference that the other server senders take from Model.modelProtocolBuffer, so
     * one call must finish before another starts encoding.
     */
    private var protocolBuffer: ProtocolBuffer
    private var _setRealNameAndIDNumber_realNameCodec: ICodec
    private var _setRealNameAndIDNumber_idNumberCodec: ICodec

    fun get_setRealNameAndIDNumberId() : Long {
          return _setRealNameAndIDNumberId
       }

    init {
          protocolBuffer = Model.modelProtocolBuffer
              _setRealNameAndIDNumber_realNameCodec = protocol.getCodec(TypeCodecInfo(type = String::class, isOptional = false))
                _setRealNameAndIDNumber_idNumberCodec = protocol.getCodec(TypeCodecInfo(type = String::class, isOptional = false))
       }

    fun setRealNameAndIDNumber(realName: String, idNumber: String) : Unit {
          _setRealNameAndIDNumber_realNameCodec.encode(protocolBuffer, realName)
             _setRealNameAndIDNumber_idNumberCodec.encode(protocolBuffer, idNumber)
             // Model.currentObject must be set when this runs; it supplies both the target object
             // id and the space that sends the command.
             val spaceCommand = SpaceCommand(Model.currentObject.id, _setRealNameAndIDNumberId, protocolBuffer)
             val iObjectSpace: ISpace = Model.currentObject.space
             // The flip comes after encoding so the sender reads what was just written. The clear
             // after sending empties the shared buffer for the next call.
             protocolBuffer.flip()
             iObjectSpace.commandSender.sendCommand(spaceCommand)
             protocolBuffer.clear()
       }
}
