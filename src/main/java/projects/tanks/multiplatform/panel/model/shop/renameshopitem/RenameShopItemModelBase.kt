/*
 * Abstract model base that, while being constructed, creates its server wrapper, registers the
 * codec for RenameShopItemCC in the model registry under a fixed model id, and then adopts that
 * id; incoming method calls are ignored.
 */
package projects.tanks.multiplatform.panel.model.shop.renameshopitem

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class RenameShopItemModelBase : Model<RenameShopItemCC>() {
    protected lateinit var server: RenameShopItemModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private var modelId: Long = 653227163505206158L

    /**
     * Runs after the property initializers above, so modelId and both services are already set
     * when initCodecs uses them.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = RenameShopItemModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, this.protocol.getCodec(TypeCodecInfo(RenameShopItemCC::class, false)))
    }



    public open override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
