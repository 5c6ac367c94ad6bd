/*
 * Base for the shop item category model. Construction creates its server helper, registers a codec
 * for ShopItemCategoryCC under a fixed model id, and then assigns that id. It decodes no incoming
 * methods, because invoke has an empty body.
 */
package projects.tanks.multiplatform.panel.model.shop.shopitemcategory

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ShopItemCategoryModelBase: Model<ShopItemCategoryCC>()
{
    protected lateinit var server: ShopItemCategoryModelServer
    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()
    private var modelId: Long = 4268132139764766386
    init
    {
        // modelId is declared above the init block, so it already holds its value when initCodecs
        // registers the codec with it.
        initCodecs()
        id = modelId
    }

    protected fun initCodecs()
    {
        server = ShopItemCategoryModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ShopItemCategoryCC::class, false)))
    }


    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer)
    {
    }
}
