/*
 * Encodes and sends the tank model's client-to-server commands for the current object. Each method
 * writes its arguments into the buffer taken from Model.modelProtocolBuffer, using codecs looked
 * up once in init. It then wraps that buffer in a SpaceCommand with the object id and a command
 * id, flips the buffer, sends the command through the object's space and clears the buffer.
 * Clearing after each send means the next command starts from an empty buffer.
 */
package projects.tanks.multiplatform.battlefield.models.user.tank

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.types.TankState

open class TankModelServer(model: IModel) {

    private val protocol: IProtocol by ServiceDelegate()


    val _deathConfirmationCommandId: Long = 2895186944952018743
    val _handleCollisionWithOtherTankId: Long = 117278145745427103
    val _stateCommandId: Long = 4966223566960492015

    private var model: IModel = model
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    private var _handleCollisionWithOtherTank_otherTankZVelocityCodec: ICodec
    private var _stateCommand_clientTimeCodec: ICodec
    private var _stateCommand_specificationIdCodec: ICodec
    private var _stateCommand_tankStateCodec: ICodec

    init {
        // Codecs are obtained once for each server instance, so every command call only encodes.
        _handleCollisionWithOtherTank_otherTankZVelocityCodec = protocol.getCodec(TypeCodecInfo(Float::class, false))

        _stateCommand_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

        _stateCommand_specificationIdCodec = protocol.getCodec(TypeCodecInfo(Short::class, false))

        _stateCommand_tankStateCodec = protocol.getCodec(TypeCodecInfo(TankState::class, false))
    }

    fun deathConfirmationCommand() {
        val command = SpaceCommand(Model.currentObject.id, _deathConfirmationCommandId, protocolBuffer)

        val space = Model.currentObject.space
        // Death confirmation writes no arguments, so the command goes out with an empty payload.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun handleCollisionWithOtherTank(otherTankZVelocity: Float) {
        // The float is encoded before the SpaceCommand is created and before flip, so the payload
        // is already in place when the command is sent.
        _handleCollisionWithOtherTank_otherTankZVelocityCodec.encode(protocolBuffer, otherTankZVelocity)

        val command = SpaceCommand(Model.currentObject.id, _handleCollisionWithOtherTankId, protocolBuffer)

        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun stateCommand(clientTime: Int, specificationId: Short, tankState: TankState) {
        // Fields are written in the order clientTime, specificationId, tankState, and the
        // receiving side must read them in the same order.
        _stateCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
        _stateCommand_specificationIdCodec.encode(protocolBuffer, specificationId)
        _stateCommand_tankStateCodec.encode(protocolBuffer, tankState)

        val command = SpaceCommand(Model.currentObject.id, _stateCommandId, protocolBuffer)

        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
