/*
 * Defines an abstract model with no constructor data. Construction sets its fixed id and builds a
 * PresentGivenModelServer, whose removePresent sends a command for the current object. No incoming
 * methods are decoded, so every invoke is ignored.
 */
package projects.tanks.multiplatform.garage.models.garage.present

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class PresentGivenModelBase: Model<Unit>() {
    protected lateinit var server: PresentGivenModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId: Long = 8123853093456340124
    init { id = modelId }

    init {
        /**
         * Init codecs
         */
        initCodecs()
    }

    protected fun initCodecs() {
        /**
         * Server
         */
        server = PresentGivenModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
