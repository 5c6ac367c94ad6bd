/*
 * Dispatches server calls for the matchmaking layout model, whose constructor data is
 * MatchmakingLayoutCC. Construction creates the server proxy and registers a type codec for that
 * data under this model's id. `invoke` then maps two method ids onto abstract hide and show hooks.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.view

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MatchmakingLayoutModelBase : Model<MatchmakingLayoutCC>() {
    protected lateinit var server: MatchmakingLayoutModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId = 5932347630672640435L

    val _hideMatchmakingViewId = 2940206844144431089L
    val _showMatchmakingViewId = 3182939728106937130L

    /**
     * `initCodecs` runs before `id` is set, which is why the registration passes `modelId`
     * directly.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = MatchmakingLayoutModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(MatchmakingLayoutCC::class, false)))
    }

    /**
     * Neither handler takes arguments, so the buffer is not read, and unmatched ids do nothing.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _hideMatchmakingViewId -> hideMatchmakingView()
            _showMatchmakingViewId -> showMatchmakingView()
        }
    }

    abstract fun hideMatchmakingView()

    abstract fun showMatchmakingView()

}
