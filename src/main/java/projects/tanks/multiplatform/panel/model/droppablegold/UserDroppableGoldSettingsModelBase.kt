/*
 * Client side of the droppable-gold settings model. On construction it takes its fixed model id,
 * creates the server stub used to send the flag back, and registers a codec that decodes this
 * model's constructor data into UserDroppableGoldSettingsCC.
 */
package projects.tanks.multiplatform.panel.model.droppablegold

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class UserDroppableGoldSettingsModelBase constructor() : Model<UserDroppableGoldSettingsCC>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId: Long = 8464700182634408374L
    init { id = modelId }

    protected lateinit var server: UserDroppableGoldSettingsModelServer

    /**
     * Init blocks run in source order, so id already equals modelId when initCodecs registers the
     * codec.
     */
    init {
        initCodecs()
    }

    protected fun initCodecs() {
        server = UserDroppableGoldSettingsModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(TypeCodecInfo(UserDroppableGoldSettingsCC::class, false))
        )
    }

    /**
     * No incoming method ids are handled, so every server call to this model is ignored.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
