/*
 * Sends shaft weapon actions to the server as space commands. Each public method encodes its
 * arguments into the shared Model.modelProtocolBuffer, using codecs fetched once from the
 * IProtocol service. It then wraps the buffer in a SpaceCommand keyed by the current object's id
 * and a fixed command id, and flips, sends and clears the buffer. The manual targeting commands
 * carry no payload, and the two shot commands write the same seven fields in the same order.
 * Because the buffer is shared, each command's encode, send and clear steps must run together,
 * with no other command encoded in between.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.client.type.ISpace
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class ShaftModelServer(private var model: IModel) {
    /**
     * The codec initializers below read this service while the object is being constructed, so
     * IProtocol must already be available when the class is instantiated.
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    /**
     * Each of these ids tells the receiver which command a SpaceCommand carries, and each method
     * passes exactly one of them.
     */
    val _activateManualTargetingCommandId: Long = 7949846481892074873L
    val _aimedShotCommandId: Long = 2859239620496928991L
    val _beginEnergyDrainCommandId: Long = 1652131745722741616L
    val _quickShotCommandId: Long = 4554294982104319432L
    val _stopManualTargetingCommandId: Long = 3081553996924412502L
    /**
     * This is taken from Model.modelProtocolBuffer when the instance is built, and all five
     * command methods write to and reset this one buffer.
     */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    /**
     * There is one codec per encoded field. The boolean flag is true for the Vector3 and
     * IGameObject codecs, whose parameters are nullable, and false for the Int and Short codecs,
     * matching each method's signature.
     */
    private var _aimedShotCommand_timeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    private var _aimedShotCommand_staticHitPointCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, true))
    private var _aimedShotCommand_targetCodec: ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, true))
    private var _aimedShotCommand_targetHitPointCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, true))
    private var _aimedShotCommand_targetIncarnationCodec: ICodec = protocol.getCodec(TypeCodecInfo(Short::class, false))
    private var _aimedShotCommand_targetPositionCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, true))
    private var _aimedShotCommand_hitPointWorldCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, true))
    private var _beginEnergyDrainCommand_timeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    private var _quickShotCommand_timeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    private var _quickShotCommand_staticHitPointCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, true))
    private var _quickShotCommand_targetCodec: ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, true))
    private var _quickShotCommand_targetHitPointCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, true))
    private var _quickShotCommand_targetIncarnationCodec: ICodec = protocol.getCodec(TypeCodecInfo(Short::class, false))
    private var _quickShotCommand_targetPositionCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, true))
    private var _quickShotCommand_hitPointWorldCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, true))

    /**
     * Nothing is encoded here, so only the object id and the command id identify the request.
     */
    fun activateManualTargetingCommand() {
        val command = SpaceCommand(Model.currentObject.id, _activateManualTargetingCommandId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // The flip comes after all encoding and before sendCommand, and the clear after sending
        // resets the buffer for the next command.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * The seven values are written back to back in parameter order, and that order is the payload
     * layout: time, staticHitPoint, target, targetHitPoint, the targetIncarnation short,
     * targetPosition, hitPointWorld. Callers may pass null for any Vector3 or target argument
     * because those codecs were built nullable.
     */
    fun aimedShotCommand(time: Int, staticHitPoint: Vector3?, target: IGameObject?, targetHitPoint: Vector3?,
                         targetIncarnation: Short, targetPosition: Vector3?, hitPointWorld: Vector3?) {
        _aimedShotCommand_timeCodec.encode(protocolBuffer, time)
        _aimedShotCommand_staticHitPointCodec.encode(protocolBuffer, staticHitPoint)
        _aimedShotCommand_targetCodec.encode(protocolBuffer, target)
        _aimedShotCommand_targetHitPointCodec.encode(protocolBuffer, targetHitPoint)
        _aimedShotCommand_targetIncarnationCodec.encode(protocolBuffer, targetIncarnation)
        _aimedShotCommand_targetPositionCodec.encode(protocolBuffer, targetPosition)
        _aimedShotCommand_hitPointWorldCodec.encode(protocolBuffer, hitPointWorld)
        // The command is built after encoding from Model.currentObject at call time, so this must
        // run while the shaft's object is the current one.
        val command = SpaceCommand(Model.currentObject.id, _aimedShotCommandId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * The payload is a single Int time value.
     */
    fun beginEnergyDrainCommand(time: Int) {
        _beginEnergyDrainCommand_timeCodec.encode(protocolBuffer, time)
        val command = SpaceCommand(Model.currentObject.id, _beginEnergyDrainCommandId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * This uses the same seven-field layout as aimedShotCommand, but it is sent under
     * _quickShotCommandId with its own codec instances.
     */
    fun quickShotCommand(time: Int, staticHitPoint: Vector3?, target: IGameObject?, targetHitPoint: Vector3?,
                         targetIncarnation: Short, targetPosition: Vector3?, hitPointWorld: Vector3?) {
        _quickShotCommand_timeCodec.encode(protocolBuffer, time)
        _quickShotCommand_staticHitPointCodec.encode(protocolBuffer, staticHitPoint)
        _quickShotCommand_targetCodec.encode(protocolBuffer, target)
        _quickShotCommand_targetHitPointCodec.encode(protocolBuffer, targetHitPoint)
        _quickShotCommand_targetIncarnationCodec.encode(protocolBuffer, targetIncarnation)
        _quickShotCommand_targetPositionCodec.encode(protocolBuffer, targetPosition)
        _quickShotCommand_hitPointWorldCodec.encode(protocolBuffer, hitPointWorld)
        val command = SpaceCommand(Model.currentObject.id, _quickShotCommandId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * This is the empty-payload counterpart of activateManualTargetingCommand, told apart only by
     * its command id.
     */
    fun stopManualTargetingCommand() {
        val command = SpaceCommand(Model.currentObject.id, _stopManualTargetingCommandId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
