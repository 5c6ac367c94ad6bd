/*
 * Sends a hover chassis control input for the current object as a space command. The constructor
 * fetches one Int codec and three Byte codecs from the protocol service. controlCommand writes
 * client time, forward speed, right speed and turn into the shared model protocol buffer in that
 * fixed order. It then wraps the buffer in a SpaceCommand addressed by the current object's id and
 * this command id, flips it, sends it through the object's space and clears it.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.hover

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class HoverChassisModelServer {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    val _controlCommandId: Long = 2192980683902767651L
    /**
     * Points at Model.modelProtocolBuffer, which is shared rather than owned, so it must be empty
     * again once each command has been sent.
     */
    private var protocolBuffer: ProtocolBuffer
    private var model: IModel
    private var _controlCommand_clientTimeCodec: ICodec
    private var _controlCommand_forwardSpeedCodec: ICodec
    private var _controlCommand_rightSpeedCodec: ICodec
    private var _controlCommand_turnLeftCodec: ICodec

    constructor(model: IModel) {
        this.model = model
        this.protocolBuffer = Model.modelProtocolBuffer
        this._controlCommand_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
        this._controlCommand_forwardSpeedCodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))
        this._controlCommand_rightSpeedCodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))
        this._controlCommand_turnLeftCodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))
    }

    /**
     * The receiver has to decode the fields in the order written here: a 32-bit Int, then three
     * Bytes.
     */
    fun controlCommand(clientTime: Int, forwardSpeed: Byte, rightSpeed: Byte, turnLeft: Byte) {
        this._controlCommand_clientTimeCodec.encode(this.protocolBuffer, clientTime)
        this._controlCommand_forwardSpeedCodec.encode(this.protocolBuffer, forwardSpeed)
        this._controlCommand_rightSpeedCodec.encode(this.protocolBuffer, rightSpeed)
        this._controlCommand_turnLeftCodec.encode(this.protocolBuffer, turnLeft)
        // The target object and space both come from Model.currentObject, so this must be called
        // while the intended object is current.
        val command = SpaceCommand(Model.currentObject.id, this._controlCommandId, this.protocolBuffer)
        val spaceToSend: ISpace = Model.currentObject.space
        // Flipping switches the buffer from writing to reading, so the sender reads from the first
        // encoded byte up to the last one written.
        this.protocolBuffer.flip()
        spaceToSend.commandSender.sendCommand(command)
        // Clearing resets the shared buffer so the next encoder starts at position zero instead of
        // appending to this command.
        this.protocolBuffer.clear()
    }


}
