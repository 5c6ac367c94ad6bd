/*
 * Abstract base for the shop category model: its constructor wraps itself in a
 * ShopCategoryModelServer, registers a ShopCategoryCC codec under its own model id, and sets the
 * inherited id to that value.
 */
package projects.tanks.multiplatform.panel.model.shop.shopcategory

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class ShopCategoryModelBase : Model<ShopCategoryCC>() {
    protected lateinit var server: ShopCategoryModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private var modelId: Long = 8048067679617995470L

    /**
     * Relies on declaration order: the delegates and modelId above are initialized before this
     * block runs.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = ShopCategoryModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, this.protocol.getCodec(TypeCodecInfo(ShopCategoryCC::class, false)))
    }



    /**
     * Empty body, so every method id is ignored.
     */
    public open override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
