/*
 * Base for a client model without constructor data: it sets its own model id and creates a
 * MatchmakingContinueBattleModelServer bound to itself, which subclasses call to ask to continue a
 * battle in a given matchmaking mode.
 */
package projects.tanks.multiplatform.battlefield.models.continuebattle

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class MatchmakingContinueBattleModelBase : Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null);
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null);
    protected lateinit var server: MatchmakingContinueBattleModelServer
    private var modelId: Long = 1940574184808090627L

    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = MatchmakingContinueBattleModelServer(this)
    }

    /**
     * No method id is handled, so incoming calls for this model are dropped.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
