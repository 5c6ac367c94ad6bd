/*
 * Binds the indemnity model to the protocol layer: construction creates an IndemnityModelServer,
 * registers the IndemnityCC codec under modelId with the model registry, then sets id to modelId.
 */
package projects.tanks.multiplatform.panel.model.shop.indemnity

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class IndemnityModelBase : Model<IndemnityCC>() {

    protected lateinit var server: IndemnityModelServer

    private val protocol by ServiceDelegate<IProtocol>()

    private val modelRegistry by ServiceDelegate<ModelRegistry>()

    private var modelId: Long = 7935550480449821024L

    override var id: Long = 0L

    /**
     * Runs after the property initializers above it, so modelId already has its value here, and
     * server is assigned before any subclass initializer runs.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = IndemnityModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(IndemnityCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
