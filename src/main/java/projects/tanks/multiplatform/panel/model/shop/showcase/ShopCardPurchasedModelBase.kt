/*
 * Base for a model with no constructor data that handles one incoming call. invoke compares the
 * method id with _onShopCardSoldId, reads a long from the buffer and hands it to the abstract
 * onShopCardSold. Construction creates the server helper and sets the fixed model id.
 */
package projects.tanks.multiplatform.panel.model.shop.showcase

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import kotlin.Unit

abstract class ShopCardPurchasedModelBase: Model<Unit>()
{
    protected lateinit var server: ShopCardPurchasedModelServer
    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()
    private var modelId: Long = 8814029256295369526
    val _onShopCardSoldId: Long = 5333870472521814940
    init
    {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs()
    {
        server = ShopCardPurchasedModelServer(this)
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer)
    {
        when (methodId)
        {
            // An id that matches no branch is dropped without reading anything from the buffer.
            _onShopCardSoldId -> onShopCardSold(protocolBuffer.buffer.readLong())
        }
    }

    abstract fun onShopCardSold(shopCardId: Long)

}
