/*
 * Receives daily-quest calls from the server and routes each one to an abstract handler that a
 * subclass implements. Construction registers the codec for the initial DailyQuestShowingCC data
 * under the model id. It also prepares decoders for quest lists and single quests, and creates the
 * outbound server proxy bound to this model. The invoke entry point compares the incoming method
 * id with three fixed ids, decodes the arguments in wire order and calls openDailyQuest,
 * prizeGiven or skipQuest.
 */
package projects.tanks.multiplatform.panel.model.quest.daily

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class DailyQuestShowingModelBase : Model<DailyQuestShowingCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    
    private lateinit var _openDailyQuest_infoCodec: ICodec
    private lateinit var _skipQuest_newQuestCodec: ICodec
    
    lateinit var server: DailyQuestShowingModelServer
        protected set
    
    /**
     * The same value serves as this model's id and as the key for its constructor codec
     * registration.
     */
    private var modelId: Long = 7448308068683993391L
    override var id: Long = modelId
    val _openDailyQuestId: Long = 116148721672114487L
    val _prizeGivenId: Long = 2548880148000562801L
    val _skipQuestId: Long = 1702949206850066207L
    
    init {
        initCodecs()
    }
    
    protected fun initCodecs() {
        server = DailyQuestShowingModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(TypeCodecInfo(DailyQuestShowingCC::class, false))
        )
        _openDailyQuest_infoCodec = protocol.getCodec(
            ListCodecInfo(
                TypeCodecInfo(DailyQuestInfo::class, false),
                false
            )
        )
        _skipQuest_newQuestCodec = protocol.getCodec(TypeCodecInfo(DailyQuestInfo::class, false))
    }
    
    /**
     * An id matching none of the three branches is ignored, and the buffer is left unread.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _openDailyQuestId) {
            this.openDailyQuest(
                _openDailyQuest_infoCodec.decode(protocolBuffer) as List<DailyQuestInfo>
            )
        } else if (methodId == _prizeGivenId) {
            val questClassId = protocolBuffer.buffer.readLong()
            this.prizeGiven(
                questClassId
            )
        } else if (methodId == _skipQuestId) {
            // The skipped quest's id is read as a raw long before the new quest is decoded, so the
            // two reads must follow the order in which the sender wrote them.
            val skippedQuestId = protocolBuffer.buffer.readLong()
            val newQuest = _skipQuest_newQuestCodec.decode(protocolBuffer) as DailyQuestInfo
            this.skipQuest(
                skippedQuestId,
                newQuest
            )
        }
    }
    
    abstract fun openDailyQuest(info: List<DailyQuestInfo>)
    
    abstract fun prizeGiven(questClassId: Long)
    
    abstract fun skipQuest(skippedQuestId: Long, newQuest: DailyQuestInfo)
}
