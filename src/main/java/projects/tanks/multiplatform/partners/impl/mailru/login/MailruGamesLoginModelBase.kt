/*
 * Sets up the base for the Mailru Games login model: on construction it creates a
 * MailruGamesLoginModelServer bound to this model and sets id from the fixed modelId.
 */
package projects.tanks.multiplatform.partners.impl.mailru.login

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class MailruGamesLoginModelBase : Model<Unit>() {
    protected lateinit var server: MailruGamesLoginModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId: Long = 2374257493686035029L

    override var id: Long = 0L

    /**
     * Property initializers and init blocks run in source order, so modelId already holds its
     * value when copied into id; server is lateinit and would throw if read before initCodecs runs
     * here.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = MailruGamesLoginModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
