/*
 * Base for the rank-up effect model: construction creates its server part and registers the codec
 * for TankRankUpEffectCC under a fixed model id, which then becomes id.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.armor.rankup

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

/**
* Абстрактный базовый класс модели
*/
abstract class TankRankUpEffectModelBase : Model<TankRankUpEffectCC>() {

    // Серверная часть модели.
    protected lateinit var server: TankRankUpEffectModelServer

    private val protocol : IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class)

    // Идентификатор модели.
    private var modelId : Long = 6638615717159906637L
    override var id : Long =0L

    /**
     * Runs after modelId is initialised, since Kotlin runs initialisers in source order, so
     * initCodecs registers under the real id, not 0.
     */
    init {
        this.initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
		this.server = TankRankUpEffectModelServer(this)
        modelRegistry.registerModelConstructorCodec(this.modelId, protocol.getCodec(TypeCodecInfo(TankRankUpEffectCC::class, false)))
    }

    /**
     * Every incoming method id is ignored.
     */
    override fun invoke(methodId: Long, protocolBuffer : ProtocolBuffer) {
    }

}
