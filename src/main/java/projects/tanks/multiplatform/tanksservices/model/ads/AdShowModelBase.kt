/*
 * Abstract client model base that takes no constructor data (Unit). Construction creates an
 * AdShowModelServer bound to this model and sets id from the fixed modelId. Unlike the bases that
 * have constructor data, it registers no constructor codec.
 */
package projects.tanks.multiplatform.tanksservices.model.ads

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class AdShowModelBase : Model<Unit>() {

    protected lateinit var server: AdShowModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId: Long = 5275715475196145069L

    override var id: Long = 0

    /**
     * modelId is declared above this block, so it already holds its value when it is copied into
     * id.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = AdShowModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
