/*
 * Base model that, on construction, creates its server object and registers a codec for
 * ItemPropertiesCC under a fixed model id, then adopts that id as its own; incoming method calls
 * are ignored.
 */
package projects.tanks.multiplatform.garage.models.item.properties

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ItemPropertiesModelBase: Model<ItemPropertiesCC>() {

    protected lateinit var server: ItemPropertiesModelServer

    private val protocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId = 4245000165576407500L

    /**
     * modelId is declared above this block, so it already holds its value when initCodecs
     * registers the codec under it.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = ItemPropertiesModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ItemPropertiesCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
