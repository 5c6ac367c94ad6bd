/*
 * Builds the present profile model's server sender and registers a PresentsCC constructor codec
 * under this model's id. invoke decodes no incoming method calls.
 */
package projects.tanks.multiplatform.garage.models.user.present

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class PresentProfileModelBase : Model<PresentsCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    protected lateinit var server: PresentProfileModelServer

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId: Long = 2433120830275396692

    /**
     * The init block runs after the properties declared above it, so modelId and the service
     * delegates are already set when initCodecs uses them.
     */
    init {
        initCodecs()
        this.id = modelId
    }

    protected fun initCodecs() {
        server = PresentProfileModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(PresentsCC::class, false)))
    }

    /**
     * The body is empty, so any method id is dropped without reading the buffer.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
