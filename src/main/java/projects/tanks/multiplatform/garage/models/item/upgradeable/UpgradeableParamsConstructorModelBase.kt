/*
 * Base model for upgradeable item parameters. Constructing it creates its server-side object and
 * registers the protocol's codec for UpgradeParamsCC under a fixed model id, which then becomes
 * the model's id.
 */
package projects.tanks.multiplatform.garage.models.item.upgradeable

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class UpgradeableParamsConstructorModelBase: Model<UpgradeParamsCC>() {
    protected lateinit var server: UpgradeableParamsConstructorModelServer

    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()

    private var modelId: Long = 4743567393313674375
    override var id: Long = 0

    /**
     * Kotlin runs initializers in declaration order, so modelId and both services are ready here.
     * If this block came earlier, registration would use 0.
     */
    init {
        initCodecs()
        this.id = modelId
    }

    protected fun initCodecs() {
        server = UpgradeableParamsConstructorModelServer(this)


        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(UpgradeParamsCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
