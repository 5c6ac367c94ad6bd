/*
 * Client-side base of the item view-category model. On creation it builds its server proxy and
 * registers the ItemViewCategoryCC constructor codec under its model id.
 */
package projects.tanks.multiplatform.garage.models.item.view

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ItemViewCategoryModelBase : Model<ItemViewCategoryCC>() {
    protected lateinit var server : ItemViewCategoryModelServer
    
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
    
    private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    
    private var modelId : Long = 6117306895090150422L
    
    override var id : Long = 0L
    
    /**
     * Runs after modelId and the service delegates are initialized, since the registration in
     * initCodecs reads them.
     */
    init {
        initCodecs()
        id = modelId
    }
    
    protected fun initCodecs() {
        server = ItemViewCategoryModelServer(this)
        this.modelRegistry.registerModelConstructorCodec(this.modelId, this.protocol.getCodec(TypeCodecInfo(ItemViewCategoryCC::class, false)))
    }
    
    /**
     * No incoming methods are handled, so every method id is ignored and the buffer is left
     * unread.
     */
    override fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {
    }
}
