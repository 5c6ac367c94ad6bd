/*
 * Prepares a model carrying ShopItemCC data: construction creates the server object, registers the
 * codec for ShopItemCC under a fixed model id, and then sets id to that same value.
 */
package projects.tanks.multiplatform.panel.model.shop.price

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ShopItemModelBase : Model<ShopItemCC>() {
    protected lateinit var server: ShopItemModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private var modelId: Long = 693025797100292228L
    override var id: Long = 0

    init {
        @Suppress("LeakingThis")
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = ShopItemModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ShopItemCC::class, false)))
    }


    /**
     * Ignores every methodId and leaves the buffer unread, so any invocation on this model does
     * nothing.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {}
}
