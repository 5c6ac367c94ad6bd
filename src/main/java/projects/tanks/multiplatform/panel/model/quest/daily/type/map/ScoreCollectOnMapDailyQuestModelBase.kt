/*
 * Sets up a client model that has no constructor data. Its work happens at construction, where it
 * creates its server proxy and assigns its fixed id.
 */
package projects.tanks.multiplatform.panel.model.quest.daily.type.map

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class ScoreCollectOnMapDailyQuestModelBase : Model<Unit?>() {
    protected lateinit var server: ScoreCollectOnMapDailyQuestModelServer
        protected set
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private var modelId = 8756621430867036257L
    override var id: Long = 0L

    /**
     * initCodecs runs before modelId is copied into id, so server is already set once construction
     * finishes.
     */
    init { 
        initCodecs()
        this.id = modelId
    }
    protected fun initCodecs() {
        server = ScoreCollectOnMapDailyQuestModelServer(this)
    }

    /**
     * The body is empty, so every methodId is ignored and no bytes are read from the buffer.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {}
}
