/*
 * Sends a Gauss weapon's client-side actions to the server as space commands, one method per
 * action. Each method writes its arguments into one buffer taken from Model.modelProtocolBuffer,
 * using codecs looked up once at construction, then wraps the buffer in a SpaceCommand tagged with
 * a fixed command id and the current object's id. It then flips the buffer, sends the command
 * through the current space's command sender and clears the buffer. Because that buffer is shared
 * state, each call must finish its encode, flip, send and clear steps before the next one starts.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class GaussModelServer(private val model: IModel) {
    /**
     * Declared before the codec fields because Kotlin initializes properties top to bottom, and
     * every codec initializer below calls protocol.getCodec.
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    /**
     * The buffer is the object held by Model.modelProtocolBuffer, so it starts empty only if
     * whoever used it last cleared it.
     */
    private val protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    /**
     * Fixed ids that tell the receiver which action a SpaceCommand carries; each send method uses
     * exactly one of them.
     */
    val _dummyShotCommandId: Long = 7943424066851175269L
    val _primaryHitStaticCommandId: Long = 3961605319254412646L
    val _primaryHitTargetCommandId: Long = 3643116574556679657L
    val _primaryShotCommandId: Long = 2979288369918481791L
    val _secondaryHitTargetCommandId: Long = 552571658123179529L
    val _startAimingId: Long = 6571238030461382861L
    val _stopAimingId: Long = 2592200844084998161L

    /**
     * Every codec is resolved once, from its type and a false flag, and is kept per command and
     * per argument even where the types repeat, such as the many Int codecs.
     */
    private val _dummyShotCommand_clientTimeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    private val _primaryHitStaticCommand_clientTimeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    private val _primaryHitStaticCommand_shotIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    private val _primaryHitStaticCommand_hitPointWorldCodec: ICodec = protocol.getCodec(TypeCodecInfo(
            Vector3::class, false))
    private val _primaryHitTargetCommand_clientTimeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    private val _primaryHitTargetCommand_shotIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    private val _primaryHitTargetCommand_targetCodec: ICodec = protocol.getCodec(TypeCodecInfo(
            IGameObject::class, false))
    private val _primaryHitTargetCommand_targetPositionCodec: ICodec = protocol.getCodec(TypeCodecInfo(
            Vector3::class, false))
    private val _primaryHitTargetCommand_hitPointWorldCodec: ICodec = protocol.getCodec(TypeCodecInfo(
            Vector3::class, false))
    private val _primaryShotCommand_clientTimeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    private val _primaryShotCommand_shotIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    private val _primaryShotCommand_shotDirectionCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    private val _secondaryHitTargetCommand_clientTimeCodec: ICodec = protocol.getCodec(TypeCodecInfo(
            Int::class, false))
    private val _secondaryHitTargetCommand_targetCodec: ICodec = protocol.getCodec(TypeCodecInfo(
            IGameObject::class, false))
    private val _secondaryHitTargetCommand_targetPositionCodec: ICodec = protocol.getCodec(TypeCodecInfo(
            Vector3::class, false))
    private val _secondaryHitTargetCommand_localHitPositionCodec: ICodec = protocol.getCodec(TypeCodecInfo(
            Vector3::class, false))
    private val _secondaryHitTargetCommand_worldHitPositionCodec: ICodec = protocol.getCodec(TypeCodecInfo(
            Vector3::class, false))
    private val _startAiming_clientTimeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    private val _stopAiming_clientTimeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

    /**
     * Like every method here, it writes only its arguments and adds no length or type tag, so the
     * order of encode calls must match the order in which the receiver decodes them.
     */
    fun dummyShotCommand(clientTime: Int) {
        _dummyShotCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
        // The command is built from the same buffer object that was just written, and the flip
        // below happens on that object before sending.
        val command = SpaceCommand(Model.currentObject.id, _dummyShotCommandId, protocolBuffer)
        val space = Model.currentObject.space
        // Switches the buffer from writing to reading, so the sender sees the bytes just encoded;
        // if this step is skipped, the bytes are not readable from the start.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Resets the shared buffer after sending so the next command starts empty; if it is
        // skipped, this call's bytes would come before the next command's.
        protocolBuffer.clear()
    }

    /**
     * Writes three values in order: clientTime, shotId, hitPointWorld. For example, clientTime
     * 1200, shotId 5 and a hit point are encoded in that sequence and then sent under the
     * static-hit id.
     */
    fun primaryHitStaticCommand(clientTime: Int, shotId: Int, hitPointWorld: Vector3) {
        _primaryHitStaticCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
        _primaryHitStaticCommand_shotIdCodec.encode(protocolBuffer, shotId)
        _primaryHitStaticCommand_hitPointWorldCodec.encode(protocolBuffer, hitPointWorld)
        val command = SpaceCommand(Model.currentObject.id, _primaryHitStaticCommandId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Writes five values in order: clientTime, shotId, target object, targetPosition,
     * hitPointWorld. The target goes through an IGameObject codec, not an id supplied by the
     * caller.
     */
    fun primaryHitTargetCommand(clientTime: Int, shotId: Int, target: IGameObject, targetPosition: Vector3,
                                hitPointWorld: Vector3) {
        _primaryHitTargetCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
        _primaryHitTargetCommand_shotIdCodec.encode(protocolBuffer, shotId)
        _primaryHitTargetCommand_targetCodec.encode(protocolBuffer, target)
        _primaryHitTargetCommand_targetPositionCodec.encode(protocolBuffer, targetPosition)
        _primaryHitTargetCommand_hitPointWorldCodec.encode(protocolBuffer, hitPointWorld)
        val command = SpaceCommand(Model.currentObject.id, _primaryHitTargetCommandId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Sends the shot id and direction together with clientTime, so later hit commands can repeat
     * the same shotId.
     */
    fun primaryShotCommand(clientTime: Int, shotId: Int, shotDirection: Vector3) {
        _primaryShotCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
        _primaryShotCommand_shotIdCodec.encode(protocolBuffer, shotId)
        _primaryShotCommand_shotDirectionCodec.encode(protocolBuffer, shotDirection)
        val command = SpaceCommand(Model.currentObject.id, _primaryShotCommandId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Unlike the primary hit, this sends no shotId, and it sends both a local and a world hit
     * position after the target and its position.
     */
    fun secondaryHitTargetCommand(clientTime: Int, target: IGameObject, targetPosition: Vector3,
                                  localHitPosition: Vector3, worldHitPosition: Vector3) {
        _secondaryHitTargetCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
        _secondaryHitTargetCommand_targetCodec.encode(protocolBuffer, target)
        _secondaryHitTargetCommand_targetPositionCodec.encode(protocolBuffer, targetPosition)
        _secondaryHitTargetCommand_localHitPositionCodec.encode(protocolBuffer, localHitPosition)
        _secondaryHitTargetCommand_worldHitPositionCodec.encode(protocolBuffer, worldHitPosition)
        val command = SpaceCommand(Model.currentObject.id, _secondaryHitTargetCommandId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Sends only the client time under the start-aiming id.
     */
    fun startAiming(clientTime: Int) {
        _startAiming_clientTimeCodec.encode(protocolBuffer, clientTime)
        val command = SpaceCommand(Model.currentObject.id, _startAimingId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Same layout as startAiming, with a different id and its own codec.
     */
    fun stopAiming(clientTime: Int) {
        _stopAiming_clientTimeCodec.encode(protocolBuffer, clientTime)
        val command = SpaceCommand(Model.currentObject.id, _stopAimingId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

}
