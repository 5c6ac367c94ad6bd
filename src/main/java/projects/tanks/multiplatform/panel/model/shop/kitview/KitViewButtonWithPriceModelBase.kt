/*
 * Base for the kit view button-with-price model: construction creates its server, then sets id to
 * the fixed modelId. With Model<Unit> there is no constructor data, so no codec is registered.
 */
package projects.tanks.multiplatform.panel.model.shop.kitview

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class KitViewButtonWithPriceModelBase : Model<Unit>() {

    lateinit protected var server: KitViewButtonWithPriceModelServer

    
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null);

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null);

    private var modelId: Long = 244437888121634761L


    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {

        server = KitViewButtonWithPriceModelServer(this)

    }


    /**
     * No incoming method id is dispatched, and the buffer is not read.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {


    }

}
