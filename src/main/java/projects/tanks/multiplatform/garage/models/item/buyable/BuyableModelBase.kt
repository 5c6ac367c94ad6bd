/*
 * Sets up the buyable model when it is constructed. It creates its server object, registers a
 * codec for BuyableCC under a fixed model id, and then adopts that id as its own. The protocol and
 * registry services come through ServiceDelegate, so both must be available before a subclass is
 * instantiated.
 */
package projects.tanks.multiplatform.garage.models.item.buyable

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BuyableModelBase : Model<BuyableCC>() {

    protected lateinit var server: BuyableModelServer

    private val protocol: IProtocol by ServiceDelegate<IProtocol>()
    private val modelRegistry: ModelRegistry by ServiceDelegate<ModelRegistry>()
    override var id: Long = 0
        set
    private var modelId: Long = java.lang.Long.valueOf(2769268442698022653)

    init {
        // initCodecs runs before id is assigned, so registration uses modelId directly rather than
        // id.
        this.initCodecs()
        this.id = modelId
    }

    protected fun initCodecs() {
        this.server = BuyableModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(BuyableCC::class, false)))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }

}
