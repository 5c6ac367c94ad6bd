/*
 * Base for the Tmall partner model, typed with Unit so it carries no constructor data.
 * Construction first builds its server object around this model, then sets the model id from the
 * fixed constant.
 */
package projects.tanks.multiplatform.partners.impl.china.tmall

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

@Suppress("unused")
abstract class TmallModelBase : Model<Unit>() {
    protected lateinit var server: TmallModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId = 2640519651858568955L

    /**
     * Keep this block below modelId, because initializers run in declaration order and id would
     * otherwise be set to 0.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = TmallModelServer(this)
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
