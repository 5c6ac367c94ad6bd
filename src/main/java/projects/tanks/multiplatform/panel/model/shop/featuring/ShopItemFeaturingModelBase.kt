/*
 * Sets up the shop item featuring model. Construction builds a ShopItemFeaturingModelServer bound
 * to this instance. It then registers the protocol codec for ShopItemFeaturingCC as the
 * constructor codec under the model's fixed id.
 */
package projects.tanks.multiplatform.panel.model.shop.featuring

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ShopItemFeaturingModelBase : Model<ShopItemFeaturingCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    private var modelId: Long = 6091707767266836975L
    protected lateinit var server: ShopItemFeaturingModelServer

    init {
        // Runs in init, so registration happens once per constructed instance, before the
        // inherited id is assigned from the same modelId.
        this.initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = ShopItemFeaturingModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(TypeCodecInfo(ShopItemFeaturingCC::class, false))
        )
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }


}
