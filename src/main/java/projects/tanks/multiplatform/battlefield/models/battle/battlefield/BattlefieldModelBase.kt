/*
 * Receives server calls for the battlefield model and turns them into four abstract handlers, two
 * of which take decoded arguments. Construction fetches the argument codecs, registers the
 * BattlefieldCC codec and builds the outgoing BattlefieldModelServer. Subclasses only implement
 * battleFinish, battleRestart, battleStart and traceHit.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.types.HitTraceData
import projects.tanks.multiplatform.battleservice.BattleRoundParameters

abstract class BattlefieldModelBase : Model<BattlefieldCC>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit protected var server: BattlefieldModelServer
    private var modelId: Long = 7401419333842694749
    private lateinit var _battleStart_paramsCodec: ICodec
    private lateinit var _traceHit_hitTraceDataCodec: ICodec
    val _battleFinishId: Long = 5523262832935222243
    val _battleRestartId: Long = 5200451168146380991
    val _battleStartId: Long = 773226029258926866
    val _traceHitId: Long = 3057042862073659526

    /**
     * Kotlin runs this block after the property initializers above it, so modelId and the service
     * delegates are set when initCodecs registers the constructor codec; if the block moved above
     * modelId, registration would use 0.
     */
    init {
        initCodecs()
        id = modelId;
    }

    // Dispatches an incoming server call by its method id.
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // An id that matches none of the four is ignored with no error. The codecs used below are
        // lateinit but are assigned during construction, so every branch can decode.
        if (methodId == _battleFinishId) {
            battleFinish()

        } else if (methodId == _battleRestartId) {
            battleRestart()

        } else if (methodId == _battleStartId) {
            val params: BattleRoundParameters = _battleStart_paramsCodec.decode(protocolBuffer) as BattleRoundParameters;
            battleStart(params)

        } else if (methodId == _traceHitId) {
            val hitTraceData: HitTraceData = _traceHit_hitTraceDataCodec.decode(protocolBuffer) as HitTraceData;
            traceHit(hitTraceData)

        }
    }

    protected fun initCodecs() {
        server = BattlefieldModelServer(this)
        // Registers the BattlefieldCC codec under modelId as this model's constructor codec.
        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(TypeCodecInfo(BattlefieldCC::class, false))
        )
        _battleStart_paramsCodec = protocol.getCodec(TypeCodecInfo(BattleRoundParameters::class, false))
        _traceHit_hitTraceDataCodec = protocol.getCodec(TypeCodecInfo(HitTraceData::class, false))
    }

    abstract fun battleFinish()
    abstract fun battleRestart()
    abstract fun battleStart(params: BattleRoundParameters)
    abstract fun traceHit(hitTraceData: HitTraceData)
}
