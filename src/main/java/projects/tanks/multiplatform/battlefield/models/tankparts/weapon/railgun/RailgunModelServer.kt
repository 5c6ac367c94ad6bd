/*
 * Encodes railgun actions from the client and sends them as space commands for the current object.
 * The init block gets one codec per outgoing argument from the protocol service. Each command
 * method writes its arguments into the buffer shared through Model.Companion.modelProtocolBuffer
 * and wraps it in a SpaceCommand with a fixed command id. It then flips the buffer, sends the
 * command through the current space's command sender, and clears the buffer. Because the buffer is
 * shared and is cleared only after sending, one command must be fully sent before the next one is
 * encoded.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.railgun

open class RailgunModelServer(private var model: alternativa.client.model.IModel) {
    /**
     * Command ids placed in each SpaceCommand, so the receiver can tell the fire, fireDummy and
     * startCharging commands apart.
     */
    val _fireCommandId: Long = 1925343334566600919
    val _fireDummyCommandId: Long = 7694243472391102363
    val _startChargingCommandId: Long = 3209441135223108196

    private val protocol: alternativa.protocol.IProtocol by alternativa.ServiceDelegate(alternativa.protocol.IProtocol::class, null)
    /**
     * The buffer comes from the Model companion, so encoding here writes into the same buffer that
     * other models may use; each command method leaves it cleared when it finishes.
     */
    private var protocolBuffer: alternativa.protocol.ProtocolBuffer =
            alternativa.client.model.impl.Model.Companion.modelProtocolBuffer
    private var _fireCommand_clientTimeCodec: alternativa.protocol.ICodec
    private var _fireCommand_staticHitPointCodec: alternativa.protocol.ICodec
    private var _fireCommand_targetsCodec: alternativa.protocol.ICodec
    private var _fireCommand_targetHitPointsCodec: alternativa.protocol.ICodec
    private var _fireCommand_targetIncarnationsCodec: alternativa.protocol.ICodec
    private var _fireCommand_targetPositionsCodec: alternativa.protocol.ICodec
    private var _fireCommand_hitPointsWorldCodec: alternativa.protocol.ICodec
    private var _fireDummyCommand_clientTimeCodec: alternativa.protocol.ICodec
    private var _startChargingCommand_timeCodec: alternativa.protocol.ICodec

    init {
        // fireDummyCommand and startChargingCommand need only their single Int codec each, while
        // fireCommand uses this one plus the six below.
        _fireCommand_clientTimeCodec =
                protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(Int::class, false))
        _fireCommand_staticHitPointCodec = protocol.getCodec(
            alternativa.protocol.info.TypeCodecInfo(
                alternativa.math.Vector3::class,
                true
            )
        )
        _fireCommand_targetsCodec = protocol.getCodec(
            alternativa.protocol.info.ListCodecInfo(
                alternativa.protocol.info.TypeCodecInfo(
                    alternativa.client.type.IGameObject::class,
                    false
                ), true
            )
        )
        _fireCommand_targetHitPointsCodec = protocol.getCodec(
            alternativa.protocol.info.ListCodecInfo(
                alternativa.protocol.info.TypeCodecInfo(
                    alternativa.math.Vector3::class,
                    false
                ), true
            )
        )
        // Target incarnations are encoded as a nullable list of Short values, unlike the Vector3
        // and IGameObject lists around them.
        _fireCommand_targetIncarnationsCodec = protocol.getCodec(
            alternativa.protocol.info.ListCodecInfo(
                alternativa.protocol.info.TypeCodecInfo(Short::class, false),
                true
            )
        )
        _fireCommand_targetPositionsCodec = protocol.getCodec(
            alternativa.protocol.info.ListCodecInfo(
                alternativa.protocol.info.TypeCodecInfo(
                    alternativa.math.Vector3::class,
                    false
                ), true
            )
        )
        _fireCommand_hitPointsWorldCodec = protocol.getCodec(
            alternativa.protocol.info.ListCodecInfo(
                alternativa.protocol.info.TypeCodecInfo(
                    alternativa.math.Vector3::class,
                    false
                ), true
            )
        )
        _fireDummyCommand_clientTimeCodec =
                protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(Int::class, false))
        _startChargingCommand_timeCodec =
                protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(Int::class, false))
    }

    // Encodes the arguments and sends them to the server on behalf of the current object.
    fun fireCommand(
        clientTime: Int,
        staticHitPoint: alternativa.math.Vector3?,
        targets: kotlin.collections.List<alternativa.client.type.IGameObject>?,
        targetHitPoints: kotlin.collections.List<alternativa.math.Vector3>?,
        targetIncarnations: kotlin.collections.List<Short>?,
        targetPositions: kotlin.collections.List<alternativa.math.Vector3>?,
        hitPointsWorld: kotlin.collections.List<alternativa.math.Vector3>?
    ) {
        // This encode order fixes the wire layout, from clientTime first to hitPointsWorld last,
        // and the receiver must decode in the same order. The lists are written as given, with no
        // check that their sizes agree.
        _fireCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
        _fireCommand_staticHitPointCodec.encode(protocolBuffer, staticHitPoint)
        _fireCommand_targetsCodec.encode(protocolBuffer, targets)
        _fireCommand_targetHitPointsCodec.encode(protocolBuffer, targetHitPoints)
        _fireCommand_targetIncarnationsCodec.encode(protocolBuffer, targetIncarnations)
        _fireCommand_targetPositionsCodec.encode(protocolBuffer, targetPositions)
        _fireCommand_hitPointsWorldCodec.encode(protocolBuffer, hitPointsWorld)
        // The target id here and the space below are both read from Model.Companion.currentObject
        // at call time, so the command goes to whichever object is current when this method runs.
        val command = alternativa.client.network.command.SpaceCommand(
            alternativa.client.model.impl.Model.Companion.currentObject.id,
            _fireCommandId,
            protocolBuffer
        )
        val space = alternativa.client.model.impl.Model.Companion.currentObject.space
        // flip comes after all encoding and before sendCommand, and clear follows the send, so the
        // shared buffer is empty again for the next command.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun fireDummyCommand(clientTime: Int) {
        // Sends only the client time, using the same encode, flip, send and clear sequence as
        // fireCommand.
        _fireDummyCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
        val command = alternativa.client.network.command.SpaceCommand(
            alternativa.client.model.impl.Model.Companion.currentObject.id,
            _fireDummyCommandId,
            protocolBuffer
        )
        val space = alternativa.client.model.impl.Model.Companion.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun startChargingCommand(time: Int) {
        // Follows the same sequence as fireDummyCommand, but under the startCharging command id.
        _startChargingCommand_timeCodec.encode(protocolBuffer, time)
        val command = alternativa.client.network.command.SpaceCommand(
            alternativa.client.model.impl.Model.Companion.currentObject.id,
            _startChargingCommandId,
            protocolBuffer
        )
        val space = alternativa.client.model.impl.Model.Companion.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
