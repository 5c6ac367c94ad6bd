/*
 * Defines a model whose constructor data is ShopAbonementCC. During construction it creates its
 * server helper and registers a codec for that data under its fixed id. Incoming method calls go
 * through invoke.
 */
package projects.tanks.multiplatform.garage.models.shopabonement

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ShopAbonementModelBase internal constructor(): Model<ShopAbonementCC>() {
    protected lateinit var server: ShopAbonementModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    private var modelId = 4402890659742465332

    /**
     * This block runs after modelId is assigned, because Kotlin initializes in declaration order.
     * If modelId were moved below this block, the codec would be registered under 0.
     */
    init {
        initCodecs()
    }

    override var id: Long = modelId


    protected fun initCodecs() {
        server = ShopAbonementModelServer(this)
        // Ties decoding of ShopAbonementCC constructor data to this model's id in the shared model
        // registry.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ShopAbonementCC::class, false)))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }
}
