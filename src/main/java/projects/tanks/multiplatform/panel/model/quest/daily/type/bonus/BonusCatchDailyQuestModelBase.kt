/*
 * Defines an abstract model base that carries a fixed numeric id and, when constructed, builds its
 * server-side companion and hands it this model.
 */
package projects.tanks.multiplatform.panel.model.quest.daily.type.bonus

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class BonusCatchDailyQuestModelBase : Model<Unit>() {
    protected lateinit var server: BonusCatchDailyQuestModelServer

    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()

    private var modelId = 734046428686709949L
    override var id = 0L

    /**
     * Property initializers above run before this block, so modelId already holds its constant
     * when it is copied into id, and server is assigned before any subclass code runs.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = BonusCatchDailyQuestModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
