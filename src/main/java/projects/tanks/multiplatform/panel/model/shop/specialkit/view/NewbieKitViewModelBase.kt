/*
 * Base for a client model that carries no constructor data. Construction creates the matching
 * server object bound to this model, then gives the model a fixed id.
 */
package projects.tanks.multiplatform.panel.model.shop.specialkit.view

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public abstract class NewbieKitViewModelBase : Model<Unit>() {
    protected lateinit var server: NewbieKitViewModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId: Long = 1165875846651374651

    /**
     * Runs after the fields above are initialised, so modelId already holds its value here;
     * initCodecs runs first so server is set once construction ends.
     */
    init {
        this.initCodecs()
        this.id = this.modelId
    }

    /**
     * This method is not open, so a subclass cannot replace it while the base constructor is still
     * running.
     */
    protected fun initCodecs() {
        this.server = NewbieKitViewModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer): Unit {
    }

}
