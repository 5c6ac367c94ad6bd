/*
 * Base for a model whose construction data is ShopDiscountCC. On construction it builds its server
 * helper, registers that class's codec under modelId, and then sets id to modelId.
 */
package projects.tanks.multiplatform.panel.model.shop.discount

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ShopDiscountModelBase() : Model<ShopDiscountCC>() {

    protected lateinit var server: ShopDiscountModelServer

    private val protocol: IProtocol by ServiceDelegate()

    private val modelRegistry: ModelRegistry by ServiceDelegate()

    private var modelId: Long = 8458424802385151068L

    override var id: Long = 0

    init {

        // Property initializers above run first, so modelId is set before this call uses it.
        initCodecs()

        this.id = modelId
    }

    protected fun initCodecs() {

        // server is lateinit and assigned only here, so subclasses can read it only after this
        // runs.
        server = ShopDiscountModelServer(this)

        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(TypeCodecInfo(ShopDiscountCC::class, false))
        )
    }


    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // The empty when matches no method id, so invoke does nothing for any input.
        when (methodId) {

        }
    }
}
