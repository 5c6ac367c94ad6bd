/*
 * Base for a client model whose constructor data is a CountableItemCC. On construction, initCodecs
 * creates the server helper for this model. It then registers the CountableItemCC codec under
 * modelId, and the model's id is set to that same value.
 */
package projects.tanks.multiplatform.garage.models.item.countable

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class CountableItemModelBase : Model<CountableItemCC>() {
    protected lateinit var server: CountableItemModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * Declared above the init block, so it already holds its value when initCodecs reads it;
     * declared below, it would still be 0 at registration.
     */
    private val modelId: Long = 120961863156462946L

    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = CountableItemModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(CountableItemCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
