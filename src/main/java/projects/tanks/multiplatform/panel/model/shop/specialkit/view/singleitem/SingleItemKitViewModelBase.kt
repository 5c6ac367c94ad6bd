package projects.tanks.multiplatform.panel.model.shop.specialkit.view.singleitem

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

/**
 * Base for the single-item kit view model, whose constructor data is SingleItemKitViewCC.
 * Construction creates the server object for this model and registers a SingleItemKitViewCC codec
 * with the model registry under modelId. Only after that is modelId copied into id.
 */
public abstract class SingleItemKitViewModelBase : Model<SingleItemKitViewCC>() {
    protected lateinit var server: SingleItemKitViewModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId: Long = 6899642532024252493

    init {
        this.initCodecs()
        this.id = this.modelId
    }

    /**
     * Registration keys the codec by modelId, the same value later copied into id, so both refer
     * to one model type.
     */
    protected fun initCodecs() {
        this.server = SingleItemKitViewModelServer(this)
        // Registers the codec that decodes this model's constructor data
        this.modelRegistry.registerModelConstructorCodec(this.modelId, this.protocol.getCodec(TypeCodecInfo(SingleItemKitViewCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer): Unit {
    }

}
