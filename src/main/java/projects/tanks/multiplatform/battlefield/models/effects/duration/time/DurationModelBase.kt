/*
 * A base model whose constructor data is a DurationCC. On construction it creates its server
 * helper, registers the DurationCC codec in the model registry under modelId, and then assigns
 * that same value to id.
 */
package projects.tanks.multiplatform.battlefield.models.effects.duration.time

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class DurationModelBase : Model<DurationCC>() {

    protected lateinit var server: DurationModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private var modelId: Long = 8659306545527654916L

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * stay below modelId and the service delegates, or registration would use 0.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs () {
        server = DurationModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(DurationCC::class, false)))
    }

    /**
     * This model has no incoming calls to decode, so every method id is ignored.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
