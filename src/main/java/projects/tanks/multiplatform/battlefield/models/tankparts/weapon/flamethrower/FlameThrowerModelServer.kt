/*
 * Sends the flamethrower's commands to the server: a dry shot, a hit report, and fire start and
 * stop, each stamped with an Int time. Construction builds one codec for each argument, using list
 * codecs for the hit report's targets, incarnations and vectors. Every command method writes its
 * arguments into the shared Model.modelProtocolBuffer, wraps them in a SpaceCommand addressed to
 * Model.currentObject, sends it through that object's space and then clears the buffer. Calls
 * therefore must not overlap, and Model.currentObject must be the object the command is meant for.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.flamethrower

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

class FlameThrowerModelServer(model: IModel) {
    private val protocolDelegate = ServiceDelegate<IProtocol>(
        IProtocol::class,
        null
    )

    private val protocol by protocolDelegate
    /**
     * These method ids let the receiving side tell the four commands apart; the getters expose
     * them read-only.
     */
    private val _dryShotId: Long = 170458228064350823L
    fun get_dryShotId(): Long {
        return _dryShotId
    }
    private val _hitCommandId: Long = 5266354064044052124L
    fun get_hitCommandId(): Long {
        return _hitCommandId
    }
    private val _startFireCommandId: Long = 155785566110858593L
    fun get_startFireCommandId(): Long {
        return _startFireCommandId
    }
    private val _stopFireCommandId: Long = 3198935067667993895L
    fun get_stopFireCommandId(): Long {
        return _stopFireCommandId
    }

    private var model: IModel
    private var protocolBuffer: ProtocolBuffer

    private lateinit var _dryShot_timeCodec: ICodec
    private lateinit var _hitCommand_timeCodec: ICodec
    private lateinit var _hitCommand_targetsCodec: ICodec
    private lateinit var _hitCommand_incarnationsCodec: ICodec
    private lateinit var _hitCommand_targetPositionsCodec: ICodec
    private lateinit var _hitCommand_hitPointsWorldCodec: ICodec
    private lateinit var _startFireCommand_timeCodec: ICodec
    private lateinit var _stopFireCommand_timeCodec: ICodec
    init {
        this.model = model
        // The buffer is captured once here, and every command writes into this one buffer.
        this.protocolBuffer = Model.modelProtocolBuffer

        _dryShot_timeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
        _hitCommand_timeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
        // Each list codec writes its own list, so the lengths of the four lists are encoded
        // independently of each other.
        _hitCommand_targetsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), false))
        _hitCommand_incarnationsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Short::class, false), false))
        _hitCommand_targetPositionsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), false))
        _hitCommand_hitPointsWorldCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), false))
        _startFireCommand_timeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
        _stopFireCommand_timeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    }

    // Each command encodes its arguments into the shared buffer, sends it for the current object and clears the buffer.
    fun dryShot(time: Int) {
        _dryShot_timeCodec.encode(protocolBuffer, time)
        // The command is built from the id of Model.currentObject at call time, so it goes to
        // whichever object is current at that moment.
        val command = SpaceCommand(Model.currentObject.id, _dryShotId, protocolBuffer)
        val space = Model.currentObject.space
        // flip runs after all arguments are written and before sendCommand, and every command
        // method keeps this same order.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // clear runs after sendCommand returns, so the next command's arguments are written from
        // the start.
        protocolBuffer.clear()
    }

    fun hitCommand(time: Int, targets: List<IGameObject>, incarnations: List<Short>, targetPositions: List<Vector3>, hitPointsWorld: List<Vector3>) {
        // Arguments are written in the order time, targets, incarnations, targetPositions,
        // hitPointsWorld, and the receiver has to decode them in that same order.
        _hitCommand_timeCodec.encode(protocolBuffer, time)
        _hitCommand_targetsCodec.encode(protocolBuffer, targets)
        _hitCommand_incarnationsCodec.encode(protocolBuffer, incarnations)
        _hitCommand_targetPositionsCodec.encode(protocolBuffer, targetPositions)
        _hitCommand_hitPointsWorldCodec.encode(protocolBuffer, hitPointsWorld)
        val command = SpaceCommand(Model.currentObject.id, _hitCommandId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun startFireCommand(time: Int) {
        _startFireCommand_timeCodec.encode(protocolBuffer, time)
        // These are the same steps as dryShot, under the start-fire id.
        val command = SpaceCommand(Model.currentObject.id, _startFireCommandId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun stopFireCommand(time: Int) {
        _stopFireCommand_timeCodec.encode(protocolBuffer, time)
        // These are the same steps again, under the stop-fire id.
        val command = SpaceCommand(Model.currentObject.id, _stopFireCommandId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
