/*
 * Base for the kit bundle view model. On construction it builds a server sender bound to itself,
 * sets its id and registers, under that id, the protocol codec for KitBundleViewCC as this model's
 * constructor data.
 */
package projects.tanks.multiplatform.panel.model.shop.clientlayoutkit

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class KitBundleViewModelBase : Model<KitBundleViewCC>() {

    protected lateinit var server: KitBundleViewModelServer

    // Model dependencies
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    /**
     * This is declared above init, so it already holds its value when initCodecs reads it. Placed
     * below init, the codec would be registered under 0.
     */
    private var modelId: Long = 889485403566576664L

    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = KitBundleViewModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(KitBundleViewCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
