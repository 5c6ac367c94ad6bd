/*
 * Defines an abstract model whose constructor data is a PassToShopCC. Construction sets its fixed
 * id, builds its server proxy and registers a PassToShopCC codec under that id, so constructor
 * data for this model can be decoded. Incoming method calls are ignored.
 */
package projects.tanks.multiplatform.garage.models.garage.passtoshop

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class PassToShopModelBase: Model<PassToShopCC>() {
    protected lateinit var server: PassToShopModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId: Long = 9168562037264832365
    init { id = modelId }

    /**
     * Must follow the id assignment, because initCodecs registers the codec under modelId.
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
        server = PassToShopModelServer(this)
        /**
         * Register model
         */
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(PassToShopCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
