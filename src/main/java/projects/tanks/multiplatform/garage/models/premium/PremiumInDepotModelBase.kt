/*
 * Defines a model that takes no constructor data, as its Unit type parameter shows. During
 * construction it creates its server helper and takes its id from a fixed constant.
 */
package projects.tanks.multiplatform.garage.models.premium

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class PremiumInDepotModelBase internal constructor(): Model<Unit>() {
    protected lateinit var server: PremiumInDepotModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    private var modelId = 2090270612349489589

    /**
     * This block runs after modelId is assigned, because Kotlin initializes properties and init
     * blocks in declaration order.
     */
    init {
        initCodecs()
    }

    override var id: Long = modelId


    protected fun initCodecs() {
        server = PremiumInDepotModelServer(this)
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }
}
