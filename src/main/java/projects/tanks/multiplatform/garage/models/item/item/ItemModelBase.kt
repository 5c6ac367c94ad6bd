/*
 * Registers a codec for ItemModelCC with the model registry under the model's id when an instance
 * is built, and creates the server holder that subclasses reach through server.
 */
package projects.tanks.multiplatform.garage.models.item.item

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ItemModelBase : Model<ItemModelCC>() {

    /**
     * The same value becomes the model id and the registry key, so the two always match.
     */
    private var modelId = 3438505192580052999
    init { id = modelId }

    protected lateinit var server: ItemModelServer

    private val protocol: IProtocol by ServiceDelegate()

    private val modelRegistry: ModelRegistry by ServiceDelegate()

    /**
     * This runs after the delegated protocol and modelRegistry are declared, because Kotlin runs
     * initializers in order; placed above them, initCodecs would read them too early.
     */
    init {
        initCodecs()
    }

    protected fun initCodecs() {
        server = ItemModelServer(this)
        modelRegistry.registerModelConstructorCodec(
        	modelId,
        	protocol.getCodec(
                TypeCodecInfo(ItemModelCC::class, false)
            )
        )
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
