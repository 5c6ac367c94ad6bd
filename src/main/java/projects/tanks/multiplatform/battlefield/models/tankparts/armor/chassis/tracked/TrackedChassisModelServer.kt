/*
 * Sends a tracked chassis control input for the current object as a space command. The constructor
 * fetches one Int codec and two Byte codecs from the protocol service. controlCommand encodes
 * client time, control and turn speed number into the shared model buffer in that order. It then
 * builds a SpaceCommand for the current object, flips the buffer, sends it through the object's
 * space and clears it.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.tracked

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class TrackedChassisModelServer {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    val _controlCommandId: Long = 7517284875465811967L
    /**
     * Shared Model.modelProtocolBuffer, which is reused by every model's encoder and is emptied
     * after each send.
     */
    private var protocolBuffer: ProtocolBuffer
    private var _controlCommand_clientTimeCodec: ICodec
    private var _controlCommand_controlCodec: ICodec
    private var _controlCommand_turnSpeedNumberCodec: ICodec
    private var model: IModel

    constructor(model: IModel) {
        this.model = model
        this.protocolBuffer = Model.modelProtocolBuffer
        this._controlCommand_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
        this._controlCommand_controlCodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))
        this._controlCommand_turnSpeedNumberCodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))
    }

    /**
     * The encoded payload is 4 bytes of time followed by 2 single bytes, so a receiver must decode
     * Int, Byte, Byte.
     */
    fun controlCommand(clientTime: Int, control: Byte, turnSpeedNumber: Byte) {
        this._controlCommand_clientTimeCodec.encode(this.protocolBuffer, clientTime)
        this._controlCommand_controlCodec.encode(this.protocolBuffer, control)
        this._controlCommand_turnSpeedNumberCodec.encode(this.protocolBuffer, turnSpeedNumber)
        val command = SpaceCommand(Model.currentObject.id, this._controlCommandId, this.protocolBuffer)
        val spaceToSend: ISpace = Model.currentObject.space
        // The flip must come before sending so the sender reads the written bytes starting from
        // position zero.
        this.protocolBuffer.flip()
        spaceToSend.commandSender.sendCommand(command)
        // Without this clear, the next command encoded into the shared buffer would append after
        // these bytes.
        this.protocolBuffer.clear()
    }


}
