/*
 * Base model that, when constructed, registers a constructor codec for ChallengeShopItemsCC under
 * a fixed model id and then routes incoming calls by method id. Only the id held in _itemsLoadedId
 * is handled, by calling the subclass's itemsLoaded; the buffer is never read.
 */
package projects.tanks.multiplatform.panel.model.shop.challenges.toclient

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ChallengeShopItemsModelBase : Model<ChallengeShopItemsCC>() {
    protected lateinit var server: ChallengeShopItemsModelServer

    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()

    private var modelId: Long = 6435224344315412449L
    val _itemsLoadedId: Long = 7545737143583612561L

    override var id: Long = 0

    /**
     * Declaration order puts modelId and the service delegates before this block, so initCodecs
     * can use them; id is assigned last.
     */
    init {
        initCodecs()
        id = modelId
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Any other method id falls through with no effect.
        if (methodId == _itemsLoadedId) {
            itemsLoaded()
        }
    }

    /**
     * Takes no arguments, so nothing from the protocol buffer reaches the subclass.
     */
    abstract fun itemsLoaded()

    protected fun initCodecs() {
        server = ChallengeShopItemsModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId, protocol.getCodec(TypeCodecInfo(ChallengeShopItemsCC::class, false))
        )
    }
}
