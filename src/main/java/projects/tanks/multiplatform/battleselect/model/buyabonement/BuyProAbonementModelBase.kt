/*
 * Base for a client model that holds its model id and, while it is being built, creates the
 * BuyProAbonementModelServer that subclasses reach through server to send calls.
 */
package projects.tanks.multiplatform.battleselect.model.buyabonement

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class BuyProAbonementModelBase : Model<Unit>() {
    protected lateinit var server: BuyProAbonementModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    /**
     * This is declared above the init block, so it already holds this value when initialization
     * reaches initCodecs and id.
     */
    private var modelId: Long = 7650892929241629391L

    init {
        this.initCodecs()
    }

    override var id: Long = modelId

    /**
     * The body is empty, so any method id that arrives for this model is ignored and its buffer is
     * left unread.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

    protected fun initCodecs() {
        server = BuyProAbonementModelServer(this)
    }
}
