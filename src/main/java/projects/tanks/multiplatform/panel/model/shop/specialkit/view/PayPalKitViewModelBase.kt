/*
 * Base for a model that takes no constructor data. Building it creates a PayPalKitViewModelServer
 * tied to this instance and then copies the fixed modelId into id.
 */
package projects.tanks.multiplatform.panel.model.shop.specialkit.view

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public abstract class PayPalKitViewModelBase : Model<Unit>() {
    protected lateinit var server: PayPalKitViewModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId: Long = 1532858009489136688

    /**
     * Property initialisers above run before this block, so modelId is set. Calling initCodecs
     * first leaves server assigned before the id is written.
     */
    init {
        this.initCodecs()
        this.id = this.modelId
    }

    protected fun initCodecs() {
        this.server = PayPalKitViewModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer): Unit {
    }

}
