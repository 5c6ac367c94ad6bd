/*
 * Base model for temporary items. Constructing it creates its server-side object and registers the
 * protocol's codec for TemporaryItemCC under a fixed model id. That id then becomes the model's
 * id, and incoming method calls reach the model through invoke.
 */
package projects.tanks.multiplatform.garage.models.item.temporary

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TemporaryItemModelBase: Model<TemporaryItemCC>() {
    protected lateinit var server: TemporaryItemModelServer

    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()

    private var modelId: Long = 3893855999545616334
    override var id: Long = 0

    /**
     * Kotlin runs initializers in declaration order, so modelId and both delegated services are
     * already set up here. If this block were placed above them, registration would use 0 instead
     * of the model id.
     */
    init {
        initCodecs()
        this.id = modelId
    }

    protected fun initCodecs() {
        server = TemporaryItemModelServer(this)


        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TemporaryItemCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
