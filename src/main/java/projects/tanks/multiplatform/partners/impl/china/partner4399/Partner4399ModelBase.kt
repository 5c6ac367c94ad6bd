/*
 * Base for the 4399 partner model, typed with Unit so it carries no constructor data. Construction
 * first builds its server object around this model, then sets the model id from the fixed
 * constant.
 */
package projects.tanks.multiplatform.partners.impl.china.partner4399

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

@Suppress("unused")
abstract class Partner4399ModelBase : Model<Unit>() {
    protected lateinit var server: Partner4399ModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId = 65368515560656253L

    /**
     * Relies on modelId being declared above this block, because Kotlin runs initializers top to
     * bottom and a later declaration would still read 0 here.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = Partner4399ModelServer(this)
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
