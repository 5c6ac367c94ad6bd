/*
 * Base for a model whose construction data is a PresentsSettingsCC. It dispatches no calls from
 * the server and only exposes a PresentsSettingsModelServer for outgoing calls. Its init block
 * builds that server and registers the CC codec before setting id.
 */
package projects.tanks.multiplatform.panel.model.presents

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class PresentsSettingsModelBase : Model<PresentsSettingsCC>() {

    protected lateinit var server: PresentsSettingsModelServer

    @Suppress("UNUSED_VARIABLE")
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    @Suppress("UNUSED_VARIABLE")
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId: Long = 7307951074626252633L

    override var id: Long = 7307951074626252633L

    protected fun initCodecs() {
        server = PresentsSettingsModelServer(this)
        // The PresentsSettingsCC codec is registered under modelId, and init then assigns that
        // same value to id, so the registered codec and the model's id agree.
        modelRegistry.registerModelConstructorCodec(
        		modelId,
            protocol.getCodec(TypeCodecInfo(PresentsSettingsCC::class, false))
        )
    }

    init {
        initCodecs()
        id = modelId
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // This model has no client methods to dispatch.
    }

}
