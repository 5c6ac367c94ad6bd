/*
 * Declares the client half of a model that receives no calls from the server. On construction it
 * builds its server-call proxy and then takes its fixed model id.
 */
package projects.tanks.multiplatform.entrance.model.entrance.newbie

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class NewbieRegistrationModelBase : Model<Unit>() {
    protected lateinit var server: NewbieRegistrationModelServer

    private val protocol: IProtocol by ServiceDelegate<IProtocol>()

    private val modelRegistry: ModelRegistry by ServiceDelegate<ModelRegistry>()

    /**
     * This is declared above the init block, so it is already set when init copies it into id.
     */
    private var modelId: Long = 7489104450652593169L
    override var id: Long = 0

    init {
        initCodecs()
        id = modelId

    }

    protected fun initCodecs() {
        server = NewbieRegistrationModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // This model has no client methods.
    }
}
