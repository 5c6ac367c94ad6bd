/*
 * Encodes four weapon commands (fire, dummy fire, static hit and target hit) into the shared model
 * protocol buffer and sends each one as a SpaceCommand for the current model object. The
 * constructor looks up one codec per argument from the protocol service, once. Each command method
 * then writes its arguments in a fixed order and builds the command with that command's id. It
 * flips the buffer, sends the command through the current object's space and clears the buffer.
 * Because all methods write into the same Model.modelProtocolBuffer, each must finish its flip,
 * send and clear before another command starts writing.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.twins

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

open class TwinsModelServer {
    private var model: IModel
    /**
     * The protocol service is obtained through ServiceDelegate, and the constructor's getCodec
     * calls read it.
     */
    private val protocol: IProtocol by ServiceDelegate<IProtocol>(IProtocol::class)

    /**
     * These ids go into SpaceCommand to label which command a payload carries; the payload layout
     * is set by the encode order in the matching method, so reordering those calls changes what is
     * sent under the same id.
     */
    val _fireCommandId: Long = 5484756528937666979L
    val _fireDummyCommandId: Long = 1535213430161247701L
    val _hitStaticCommandId: Long = 561083532810332292L
    val _hitTargetCommandId: Long = 242594788112599303L

    /**
     * This buffer is shared with Model and every command method here, and it is cleared after each
     * send.
     */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    /**
     * There is one codec for each command argument, and each is looked up with the same false flag
     * in TypeCodecInfo.
     */
    private var _fireCommand_clientTimeCodec: ICodec
    private var _fireCommand_barrelCodec: ICodec
    private var _fireCommand_shotIdCodec: ICodec
    private var _fireCommand_shotDirectionCodec: ICodec
    private var _fireDummyCommand_clientTimeCodec: ICodec
    private var _fireDummyCommand_barrelCodec: ICodec
    private var _hitStaticCommand_clientTimeCodec: ICodec
    private var _hitStaticCommand_shotIdCodec: ICodec
    private var _hitStaticCommand_hitPointWorldCodec: ICodec
    private var _hitTargetCommand_clientTimeCodec: ICodec
    private var _hitTargetCommand_shotIdCodec: ICodec
    private var _hitTargetCommand_targetCodec: ICodec
    private var _hitTargetCommand_targetPositionCodec: ICodec
    private var _hitTargetCommand_hitPointWorldCodec: ICodec

    constructor(model: IModel) : super() {
        this.model = model
        // The codecs are resolved once here, so the command methods only encode and never look
        // anything up.
        _fireCommand_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
        _fireCommand_barrelCodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))
        _fireCommand_shotIdCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
        _fireCommand_shotDirectionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        _fireDummyCommand_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
        _fireDummyCommand_barrelCodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))
        _hitStaticCommand_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
        _hitStaticCommand_shotIdCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
        _hitStaticCommand_hitPointWorldCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        _hitTargetCommand_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
        _hitTargetCommand_shotIdCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
        _hitTargetCommand_targetCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
        _hitTargetCommand_targetPositionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        _hitTargetCommand_hitPointWorldCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    }

    /**
     * Writes an Int, a Byte, an Int and a Vector3 in that order. For example, clientTime 1200,
     * barrel 1, shotId 7 and a direction vector become four consecutive encoded values before
     * sending.
     */
    fun fireCommand(clientTime: Int, barrel: Byte, shotId: Int, shotDirection: Vector3) {
        _fireCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
        _fireCommand_barrelCodec.encode(protocolBuffer, barrel)
        _fireCommand_shotIdCodec.encode(protocolBuffer, shotId)
        _fireCommand_shotDirectionCodec.encode(protocolBuffer, shotDirection)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _fireCommandId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // The flip happens only after every argument is encoded and before sendCommand, and the
        // clear happens only after sending, so the next command starts from an empty buffer.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Carries only the client time and the barrel, with no shot id or direction, so the payload is
     * an Int followed by a Byte.
     */
    fun fireDummyCommand(clientTime: Int, barrel: Byte) {
        _fireDummyCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
        _fireDummyCommand_barrelCodec.encode(protocolBuffer, barrel)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _fireDummyCommandId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Writes the client time, the shot id and the world-space hit point, in that order.
     */
    fun hitStaticCommand(clientTime: Int, shotId: Int, hitPointWorld: Vector3) {
        _hitStaticCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
        _hitStaticCommand_shotIdCodec.encode(protocolBuffer, shotId)
        _hitStaticCommand_hitPointWorldCodec.encode(protocolBuffer, hitPointWorld)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _hitStaticCommandId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * This is the largest payload: two Ints, the target object through the IGameObject codec, then
     * the target position and the world hit point as two Vector3 values.
     */
    fun hitTargetCommand(clientTime: Int, shotId: Int, target: IGameObject, targetPosition: Vector3, hitPointWorld: Vector3) {
        _hitTargetCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
        _hitTargetCommand_shotIdCodec.encode(protocolBuffer, shotId)
        _hitTargetCommand_targetCodec.encode(protocolBuffer, target)
        _hitTargetCommand_targetPositionCodec.encode(protocolBuffer, targetPosition)
        _hitTargetCommand_hitPointWorldCodec.encode(protocolBuffer, hitPointWorld)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _hitTargetCommandId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
