/*
 * Base for the billboard image model. Construction sets its id to a fixed model id, creates a
 * BillboardImageModelServer bound to this model, and registers the codec for BillboardImageCC
 * under that same id in the model registry.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.billboard.billboardimage

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BillboardImageModelBase: Model<BillboardImageCC>() {
    protected lateinit var server: BillboardImageModelServer
    private val protocol: IProtocol by ServiceDelegate<IProtocol>(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate<ModelRegistry>(ModelRegistry::class, null)
    /**
     * Declared above the init block, so Kotlin has already assigned it when init passes it to
     * initCodecs and copies it into id.
     */
    private var modelId: Long = 7267982595724632282L
    /**
     * The initializer sets 0 first, then the init block below replaces it with modelId.
     */
    override var id: Long = 0

    init {
        this@BillboardImageModelBase.initCodecs()
        this@BillboardImageModelBase.id = this@BillboardImageModelBase.modelId
    }

    protected fun initCodecs() {
        this.server = BillboardImageModelServer(this)
        // Gets the protocol's codec for BillboardImageCC and registers it as the constructor codec
        // for modelId.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(BillboardImageCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
