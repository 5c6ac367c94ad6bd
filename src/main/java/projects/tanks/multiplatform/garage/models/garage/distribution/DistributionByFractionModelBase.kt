/*
 * Declares an abstract client model with no constructor data. Construction assigns its fixed model
 * id and creates the server proxy used for outgoing calls. It decodes no incoming methods, so
 * every methodId passed to invoke is ignored.
 */
package projects.tanks.multiplatform.garage.models.garage.distribution

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class DistributionByFractionModelBase: Model<Unit>() {
    protected lateinit var server: DistributionByFractionModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId: Long = 3399074127723311130
    init { id = modelId }

    /**
     * Must come after the id assignment, because Kotlin runs initializers and init blocks in
     * declaration order.
     */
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
        server = DistributionByFractionModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
