/*
 * A base model carrying EffectLevelCC as its constructor data. Its init builds the server helper,
 * registers an EffectLevelCC codec with the model registry keyed by modelId, and then copies
 * modelId into the inherited id.
 */
package projects.tanks.multiplatform.battlefield.models.effects.effectlevel

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class EffectLevelModelBase : Model<EffectLevelCC>() {

    protected lateinit var server: EffectLevelModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private var modelId: Long = 3157947224668485277L

    /**
     * This block relies on modelId, protocol and modelRegistry being declared above it, because
     * Kotlin initializes members in source order.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs () {
        server = EffectLevelModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(EffectLevelCC::class, false)))
    }

    /**
     * There are no incoming methods for this model, so any method id returns without reading the
     * buffer.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
