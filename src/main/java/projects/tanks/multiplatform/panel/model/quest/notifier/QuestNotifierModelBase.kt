/*
 * Routes incoming notifier calls from the server to abstract handlers that a subclass implements,
 * and provides the server proxy used to answer them. On construction it fixes the model id and the
 * five client method ids. It then creates the server proxy and registers the QuestNotifierCC codec
 * under the model id before assigning that id. invoke compares the incoming method id against each
 * known id in turn and calls the matching handler. It never reads the payload, since none of the
 * handlers take arguments.
 */
package projects.tanks.multiplatform.panel.model.quest.notifier

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class QuestNotifierModelBase : Model<QuestNotifierCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId: Long

    // Client methods ids.
    val _completedDailyQuestId: Long
    val _completedWeeklyQuestsId: Long
    val _hasMainQuestChangesId: Long
    val _newInDailyQuestsId: Long
    val _newInWeeklyQuestsId: Long

    // Server.
    lateinit var server: QuestNotifierModelServer
        protected set

    init {
        modelId = 8949522390708145956
        _completedDailyQuestId = 7086524879375773859
        _completedWeeklyQuestsId = 3787778520913943436
        _hasMainQuestChangesId = 5706064338171478973
        _newInDailyQuestsId = 295157905894224938
        _newInWeeklyQuestsId = 8663962443101165402
        // initCodecs has to run after modelId is set, because it registers the constructor codec
        // under that id.
        initCodecs()
        id = modelId
    }

    abstract fun completedDailyQuest()
    abstract fun completedWeeklyQuests()
    abstract fun hasMainQuestChanges()
    abstract fun newInDailyQuests()
    abstract fun newInWeeklyQuests()

    protected fun initCodecs() {
        server = QuestNotifierModelServer(this)
        // Model constructor codec.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(QuestNotifierCC::class, false)))
    }

    /**
     * A method id that matches none of the five falls through with no effect.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _completedDailyQuestId) {
            completedDailyQuest()
        } else if (methodId == _completedWeeklyQuestsId) {
            completedWeeklyQuests()
        } else if (methodId == _hasMainQuestChangesId) {
            hasMainQuestChanges()
        } else if (methodId == _newInDailyQuestsId) {
            newInDailyQuests()
        } else if (methodId == _newInWeeklyQuestsId) {
            newInWeeklyQuests()
        }
    }
}
