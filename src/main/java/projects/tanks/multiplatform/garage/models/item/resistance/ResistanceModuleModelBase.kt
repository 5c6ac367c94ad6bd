/*
 * Sets up a model with a fixed numeric id and no construction data. Building it only creates its
 * ResistanceModuleModelServer, and invoke handles no incoming method ids.
 */
package projects.tanks.multiplatform.garage.models.item.resistance

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class ResistanceModuleModelBase : Model<Unit>() {
    protected lateinit var server: ResistanceModuleModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId = 1814538874607499387L

    init {
        initCodecs()
        id = modelId
    }

    /**
     * Only creates the sender; no constructor codec is registered for this model id.
     */
    protected fun initCodecs() {
        server = ResistanceModuleModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
