/*
 * Dispatches calls for the video-ads battle-result model by matching an incoming method id against
 * three fixed ids. Two of the ids read one Int from the buffer and pass it to an abstract handler,
 * and the third calls a handler with no arguments. Construction runs initCodecs from init, which
 * creates the server proxy before any subclass initializer runs. An id that matches none of the
 * three falls through the when and is ignored.
 */
package projects.tanks.multiplatform.panel.model.videoads.videoadsbattleresult

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

@Suppress("unused")
abstract class VideoAdsBattleResultModelBase : Model<Unit>() {
    /**
     * Assigned only by initCodecs through the protected setter, but readable by any caller.
     */
    lateinit var server: VideoAdsBattleResultModelServer
        protected set
    private val protocol: IProtocol by ServiceDelegate(api = IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(api = ModelRegistry::class)
    private var modelId: Long = 2361496672694617779L

    val _availableIncreasedRewardsId: Long = 3066724526192771389L
    val _availableSimpleRewardsId: Long = 518665616061831087L
    val _notAvailableRewardsId: Long = 4769889465215734406L

    init {
        initCodecs()
    }

    /**
     * modelId is declared above the init block, so it already holds its value when id is
     * initialised here.
     */
    override var id: Long = modelId

    protected fun initCodecs() {
        server = VideoAdsBattleResultModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _availableIncreasedRewardsId -> {
                // Reads exactly one Int from the buffer; the payload for this id must be that
                // single Int.
                availableIncreasedRewards(protocolBuffer.buffer.readInt())
            }
            _availableSimpleRewardsId -> {
                availableSimpleRewards(protocolBuffer.buffer.readInt())
            }
            _notAvailableRewardsId -> {
                // No payload is read for this id.
                notAvailableRewards()
            }
        }
    }

    abstract fun availableIncreasedRewards(reward: Int)

    abstract fun availableSimpleRewards(reward: Int)

    abstract fun notAvailableRewards()
}
