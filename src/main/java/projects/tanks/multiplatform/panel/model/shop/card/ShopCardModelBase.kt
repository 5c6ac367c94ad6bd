/*
 * An abstract client model whose constructor data is ShopCardCC. Construction creates its server
 * stub, registers a ShopCardCC codec with the model registry under the fixed model id, and then
 * sets id.
 */
package projects.tanks.multiplatform.panel.model.shop.card

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ShopCardModelBase() : Model<ShopCardCC>() {
    protected lateinit var server: ShopCardModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId: Long = 3714146481313901316
    override var id: Long = 0

    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = ShopCardModelServer(this)
        // Keyed by modelId, which is already initialized because it is declared above the init
        // block; declared below it, the codec would be registered under 0.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ShopCardCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
