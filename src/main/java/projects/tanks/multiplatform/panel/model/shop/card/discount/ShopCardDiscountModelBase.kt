/*
 * Base for the shop card discount model. Construction creates its server wrapper, registers the
 * ShopCardDiscountCC constructor codec under a fixed model id and then sets id to that id. invoke
 * decodes nothing and does nothing for any method id.
 */
package projects.tanks.multiplatform.panel.model.shop.card.discount

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ShopCardDiscountModelBase : Model<ShopCardDiscountCC>() {
    protected lateinit var server: ShopCardDiscountModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId: Long = 5172585086901412996L

    override var id: Long = 0L
        set(value) { field = value }

    /**
     * Placed after the property initializers, so modelId and both service delegates exist when
     * initCodecs runs.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = ShopCardDiscountModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ShopCardDiscountCC::class, false)))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
