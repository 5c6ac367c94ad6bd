/*
 * Base for the 7k7k partner model, typed with Unit so it carries no constructor data. Construction
 * first builds its server object around this model, then sets the model id from the fixed
 * constant.
 */
package projects.tanks.multiplatform.partners.impl.china.partner7k7k

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

@Suppress("unused")
abstract class Partner7k7kModelBase : Model<Unit>() {
    protected lateinit var server: Partner7k7kModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId = 7877155698900791211L

    /**
     * The server must be created and modelId already initialized before id is assigned, and both
     * depend on the declaration order above this init block.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = Partner7k7kModelServer(this)
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
