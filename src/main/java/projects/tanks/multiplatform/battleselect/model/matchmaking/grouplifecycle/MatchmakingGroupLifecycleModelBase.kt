/*
 * Base for the group lifecycle model: during construction it builds the command sender bound to
 * this model and assigns a fixed model id, and it decodes no incoming methods.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.grouplifecycle

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

/**
 * Model declaration for MatchmakingGroupLifecycleModel.
 */
abstract class MatchmakingGroupLifecycleModelBase : Model<Unit>() {
    /**
     * Only initCodecs sets it here; the protected setter lets subclasses replace the sender.
     */
    lateinit var server: MatchmakingGroupLifecycleModelServer
        protected set

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId: Long = 1777275958066775110L
    
    /**
     * initCodecs runs before id is assigned, so server exists as soon as construction ends.
     */
    init {
        initCodecs()

        id = modelId
    }

    protected fun initCodecs() {
        server = MatchmakingGroupLifecycleModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
