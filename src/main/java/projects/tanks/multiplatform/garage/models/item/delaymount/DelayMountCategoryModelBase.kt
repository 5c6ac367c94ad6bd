/*
 * Base for a client model whose constructor data is a DelayMountCategoryCC. On construction,
 * initCodecs builds the server helper bound to this model. It then registers the
 * DelayMountCategoryCC codec under modelId, and the model's id is set to that value.
 */
package projects.tanks.multiplatform.garage.models.item.delaymount

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class DelayMountCategoryModelBase : Model<DelayMountCategoryCC>() {
    protected lateinit var server: DelayMountCategoryModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * Must stay above the init block: Kotlin runs initializers in declaration order, so initCodecs
     * would otherwise register the codec under 0.
     */
    private val modelId: Long = 7109632754421804521L

    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = DelayMountCategoryModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(DelayMountCategoryCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
