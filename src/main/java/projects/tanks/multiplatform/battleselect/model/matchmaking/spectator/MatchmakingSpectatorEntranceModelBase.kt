/*
 * Receives server calls for the spectator-entry model: construction creates the outgoing server
 * proxy and sets the model id, then `invoke` routes a method id to the abstract
 * `enterFailedNoSuitableBattles`, which a subclass implements.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.spectator

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class MatchmakingSpectatorEntranceModelBase : Model<Unit>() {
    protected lateinit var server: MatchmakingSpectatorEntranceModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId = 9207859197453853002L

    val _enterFailedNoSuitableBattlesId = 245987130908991811L

    /**
     * `initCodecs` runs before `id` is assigned, and the proxy is handed `this` while the subclass
     * is not yet constructed.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = MatchmakingSpectatorEntranceModelServer(this)
    }

    /**
     * The only handled method takes no arguments, so the buffer is not read, and any other method
     * id is ignored.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _enterFailedNoSuitableBattlesId -> enterFailedNoSuitableBattles()
        }
    }

    abstract fun enterFailedNoSuitableBattles()

}
