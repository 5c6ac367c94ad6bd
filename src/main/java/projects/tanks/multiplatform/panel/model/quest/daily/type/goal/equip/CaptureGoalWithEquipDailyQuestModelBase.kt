/*
 * Defines an abstract model base for the equip variant of the capture-goal quest, fixing its
 * numeric id and creating its server-side companion, bound to this model, during construction.
 */
package projects.tanks.multiplatform.panel.model.quest.daily.type.goal.equip

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class CaptureGoalWithEquipDailyQuestModelBase : Model<Unit>() {
    protected lateinit var server: CaptureGoalWithEquipDailyQuestModelServer

    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()

    private var modelId = 4044512837800124088L
    override var id = 0L

    /**
     * Declaration order matters: modelId and id are initialized before this block, so initCodecs
     * can assign the lateinit server and id then takes the constant instead of zero.
     */
    init {
        initCodecs()
        id = modelId
    }

    protected fun initCodecs() {
        server = CaptureGoalWithEquipDailyQuestModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
