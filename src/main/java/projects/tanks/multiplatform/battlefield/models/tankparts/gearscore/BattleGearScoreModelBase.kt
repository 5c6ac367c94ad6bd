/*
 * Base class for the gear score model. Constructing an instance creates its server counterpart,
 * registers a codec for BattleGearScoreCC under modelId, and sets id to modelId. After that,
 * invoke decodes incoming calls whose method id matches _setGearScoreId: it reads one int from the
 * buffer and passes it to the subclass's setGearScore.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.gearscore

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BattleGearScoreModelBase : Model<BattleGearScoreCC>() {

    protected lateinit var server: BattleGearScoreModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId: Long = 4875657231924274329L

    /**
     * The method id that invoke compares against to route a call to setGearScore.
     */
    val _setGearScoreId: Long = 4570603277638068285L

    override var id: Long = 0L

    /**
     * This runs for every instance built, so each new instance registers the constructor codec
     * again under the same modelId.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = BattleGearScoreModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(TypeCodecInfo(BattleGearScoreCC::class, false))
        )
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            // Any other methodId falls through and is ignored. On a match, the int is read
            // directly from the buffer, so the payload must start with that 4-byte value.
            _setGearScoreId -> setGearScore(protocolBuffer.buffer.readInt())
        }
    }

    abstract fun setGearScore(score: Int)

}
