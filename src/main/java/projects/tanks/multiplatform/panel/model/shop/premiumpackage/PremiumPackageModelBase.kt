/*
 * Prepares a model whose constructor data is a PremiumPackageCC: construction creates its server
 * object, registers that type's codec with the model registry under a fixed model id, and then
 * publishes the id.
 */
package projects.tanks.multiplatform.panel.model.shop.premiumpackage

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class PremiumPackageModelBase : Model<PremiumPackageCC>() {
    protected lateinit var server: PremiumPackageModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private var modelId: Long = 5138794050233567698L
    override var id: Long = 0

    /**
     * Runs after the property initializers above, so modelId and both service delegates are ready
     * when initCodecs reads them.
     */
    init {
        @Suppress("LeakingThis")
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = PremiumPackageModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(PremiumPackageCC::class, false)))
    }


    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {}
}
