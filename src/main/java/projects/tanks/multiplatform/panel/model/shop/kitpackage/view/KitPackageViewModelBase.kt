/*
 * Base for the kit package view model: construction creates its KitPackageViewModelServer and
 * applies the fixed model id. With Model<Unit> it has no constructor data, so no codec is
 * registered.
 */
package projects.tanks.multiplatform.panel.model.shop.kitpackage.view

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class KitPackageViewModelBase : Model<Unit>() {

    lateinit protected var server: KitPackageViewModelServer

    
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null);

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null);

    private var modelId: Long = 5569155875491715186L


    /**
     * Runs after the field initializers above, so server is set before any subclass initializer
     * runs.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {

        server = KitPackageViewModelServer(this)

    }


    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {


    }

}
