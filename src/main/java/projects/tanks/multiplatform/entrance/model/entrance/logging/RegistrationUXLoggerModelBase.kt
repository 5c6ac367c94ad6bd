/*
 * Client model base for the registration logger. It builds its RegistrationUXLoggerModelServer
 * sender on construction and takes its id from a fixed constant. It ignores every incoming server
 * call.
 */
package projects.tanks.multiplatform.entrance.model.entrance.logging

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public abstract class RegistrationUXLoggerModelBase : Model<Unit>() {
    protected fun initCodecs() {
        server = RegistrationUXLoggerModelServer(this)
    }

    protected lateinit var server: RegistrationUXLoggerModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId: Long = 6417671822482579265

    override var id: Long = 0

    /**
     * No method id is handled, so any incoming call is dropped and its buffer is left unread.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }

    init {
        initCodecs()
        id = modelId
    }
}
