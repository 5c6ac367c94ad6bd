/*
 * Base for the billboards model. Construction sets its id to a fixed model id, creates a
 * BillboardsModelServer bound to this model, and registers the codec for BillboardCC under that
 * same id in the model registry.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.billboard

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BillboardsModelBase: Model<BillboardCC>() {
    protected lateinit var server: BillboardsModelServer
    private val protocol: IProtocol by ServiceDelegate<IProtocol>(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate<ModelRegistry>(ModelRegistry::class, null)
    /**
     * Declared above the init block, so Kotlin has already assigned it when init passes it to
     * initCodecs and copies it into id.
     */
    private var modelId: Long = 2101100305743734614L
    /**
     * The initializer sets 0 first, then the init block below replaces it with modelId.
     */
    override var id: Long = 0

    init {
        this@BillboardsModelBase.initCodecs()
        this@BillboardsModelBase.id = this@BillboardsModelBase.modelId
    }

    protected fun initCodecs() {
        this.server = BillboardsModelServer(this)
        // Gets the protocol's codec for BillboardCC and registers it as the constructor codec for
        // modelId.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(BillboardCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
