/*
 * Base for the event variant of the one-time-purchase model: it reuses ShopItemOneTimePurchaseCC
 * as its constructor data but registers that codec under its own model id, so both models decode
 * the same two flags independently.
 */
package projects.tanks.multiplatform.panel.model.shop.onetimepurchase.event

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.shop.onetimepurchase.ShopItemOneTimePurchaseCC

abstract class EventOneTimePurchaseModelBase : Model<ShopItemOneTimePurchaseCC>() {
    protected lateinit var server: EventOneTimePurchaseModelServer

    private val protocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId = 6841476710481576918L

    override var id = modelId

    /**
     * Order matters: modelId and both delegates are declared above, so they are set before
     * initCodecs registers the codec; server is assigned inside initCodecs, and reading it before
     * that throws.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = EventOneTimePurchaseModelServer(this)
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
