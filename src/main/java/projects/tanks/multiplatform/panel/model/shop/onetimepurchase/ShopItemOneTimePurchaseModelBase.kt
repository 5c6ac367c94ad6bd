/*
 * Base for the one-time-purchase shop item model: construction builds the server helper and
 * registers a ShopItemOneTimePurchaseCC codec under a fixed model id, so constructor data for that
 * id decodes into the flag pair.
 */
package projects.tanks.multiplatform.panel.model.shop.onetimepurchase

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ShopItemOneTimePurchaseModelBase : Model<ShopItemOneTimePurchaseCC>() {
    protected lateinit var server: ShopItemOneTimePurchaseModelServer

    private val protocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId = 7949842549440362353L

    override var id = modelId

    /**
     * Must stay below modelId and the two delegates: if placed earlier, registration would read
     * modelId as 0 and the delegate objects would not yet exist.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = ShopItemOneTimePurchaseModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(
                TypeCodecInfo(
                    ShopItemOneTimePurchaseCC::class,
                    false
                )
            )
        )
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {}
}
