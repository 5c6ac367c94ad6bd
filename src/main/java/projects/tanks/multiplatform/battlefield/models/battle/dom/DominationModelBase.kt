/*
 * Decodes calls from the server for the domination model and routes them to abstract handlers that
 * a subclass implements. Construction runs initCodecs from the init block. That creates the
 * DominationModelServer for outgoing calls, registers the DominationCC constructor codec under
 * modelId and fetches one codec per Boolean or enum parameter. invoke then matches the incoming
 * method id against the id constants, reads the arguments from the buffer in a fixed order and
 * calls the matching handler.
 */
package projects.tanks.multiplatform.battlefield.models.battle.dom

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ControlPointState
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

abstract class DominationModelBase: Model<DominationCC>() {
    /**
     * Both services are delegated properties declared above the init block because initializers
     * run in textual order. Placed below it, initCodecs would reach a delegate that has not been
     * created yet.
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private lateinit var  _onPointActiveStateChanged_activeCodec: ICodec
    private lateinit var  _onPointActiveStateChanged_immediatelyCodec: ICodec
    private lateinit var  _pointCaptureStarted_teamCodec: ICodec
    private lateinit var  _pointCaptureStopped_teamCodec: ICodec
    private lateinit var  _setPointState_stateCodec: ICodec

    /**
     * initCodecs uses this during construction, and it is also copied into id. It must stay above
     * the init block so it is already assigned when the constructor codec is registered.
     */
    private var modelId: Long = 8237913720896985151

    val _onPointActiveStateChangedId: Long = 1168222193764656966
    val _pointCaptureStartedId: Long = 8981442771495912329
    val _pointCaptureStoppedId: Long = 8981442771483046461
    val _setPointProgressId: Long = 5685137488048743855
    val _setPointStateId: Long = 4554683101226393521
    val _stopBattleId: Long = 4003302248435715730
    val _tankEnteredPointZoneId: Long = 114702575520501699
    val _tankLeftPointZoneId: Long = 1063883522906918839

    init {
        initCodecs()
    }

    protected fun initCodecs() {
        server = DominationModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(DominationCC::class, false)))
        _onPointActiveStateChanged_activeCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        _onPointActiveStateChanged_immediatelyCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        _pointCaptureStarted_teamCodec = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
        _pointCaptureStopped_teamCodec = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
        _setPointState_stateCodec = protocol.getCodec(EnumCodecInfo(ControlPointState::class, false))
    }
    /**
     * Arguments are read in the order the sender wrote them. Int, Long and Float values come
     * straight from the underlying buffer, and Boolean and enum values come through their codecs
     * on the same ProtocolBuffer. A method id that matches no branch falls through the when and is
     * ignored.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        with(protocolBuffer.buffer) {
            when (methodId) {
                _onPointActiveStateChangedId -> {
                    val id: Int = readInt()
                    val active: Boolean = _onPointActiveStateChanged_activeCodec.decode(protocolBuffer) as Boolean
                    val immediately: Boolean = _onPointActiveStateChanged_immediatelyCodec.decode(protocolBuffer) as Boolean
                    onPointActiveStateChanged(id, active, immediately)
                }
                _pointCaptureStartedId -> {
                    val team: BattleTeam = _pointCaptureStarted_teamCodec.decode(protocolBuffer) as BattleTeam
                    pointCaptureStarted(team)
                }
                _pointCaptureStoppedId -> {
                    val team: BattleTeam = _pointCaptureStopped_teamCodec.decode(protocolBuffer) as BattleTeam
                    pointCaptureStopped(team)
                }
                _setPointProgressId -> {
                    // Kotlin evaluates arguments left to right, so the first Int becomes pointId,
                    // the first Float becomes progress and the second Float becomes progressSpeed.
                    setPointProgress(readInt(), readFloat(), readFloat())
                }
                _setPointStateId -> {
                    val pointId: Int = readInt()
                    val state: ControlPointState = _setPointState_stateCodec.decode(protocolBuffer) as ControlPointState
                    setPointState(pointId, state)
                }
                _stopBattleId -> {
                    stopBattle()
                }
                _tankEnteredPointZoneId -> {
                    // The Int is read first as pointId, then the Long as tankId; the same order
                    // holds for tankLeftPointZone.
                    tankEnteredPointZone(readInt(), readLong())
                }
                _tankLeftPointZoneId -> {
                    tankLeftPointZone(readInt(), readLong())
                }
            }
        }
    }

    /**
     * Помечает, что точка id стала активной или неактивной
     */
    abstract fun onPointActiveStateChanged(id: Int, active: Boolean, immediately: Boolean)

    /**
     * Вызывается при начале контеста точки
     */
    abstract fun pointCaptureStarted(team: BattleTeam)

    /**
     * Вызывается при отмене контеста точки или по его окончанию
     */
    abstract fun pointCaptureStopped(team: BattleTeam)

    abstract fun setPointProgress(pointId: Int, progress: Float, progressSpeed: Float)

    /**
     * Используется, чтобы инициализировать состояние точки
     */
    abstract fun setPointState(pointId: Int, state: ControlPointState)

    /**
     * Вызывается, когда сервер посылает сообщение, что бой завершён.
     */
    abstract fun stopBattle()

    abstract fun tankEnteredPointZone(pointId: Int, tankId: Long)

    abstract fun tankLeftPointZone(pointId: Int, tankId: Long)

    /**
     * This is initialized after the init block has run, so it still holds 0 during initCodecs,
     * which is why initCodecs uses modelId directly.
     */
    override var id: Long = modelId

    /**
     * Assigned inside initCodecs, so it is set before any subclass constructor code runs.
     */
    protected lateinit var server: DominationModelServer

}
