/*
 * Client side of the weekly quest model. At construction it registers the WeeklyQuestShowingCC
 * codec under the model id and builds a server proxy for outgoing calls. Afterwards, invoke routes
 * incoming method ids to the abstract openWeeklyQuest and prizeGiven, which a subclass implements.
 * The protocol and registry delegates are declared before the init block because initCodecs uses
 * both.
 */
package projects.tanks.multiplatform.panel.model.quest.weekly

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class WeeklyQuestShowingModelBase : Model<WeeklyQuestShowingCC>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    
    lateinit var server: WeeklyQuestShowingModelServer
        protected set
    
    private var modelId: Long = 2649695836925276773L
    
    val _openWeeklyQuestId: Long = 6981461950983745981L
    val _prizeGivenId: Long = 4404441690123181755L
    
    override var id: Long = 0L 
    
    lateinit private var _openWeeklyQuest_infoCodec: ICodec
    
    init {
        initCodecs()
        id = modelId
    }
    
    /**
     * Also creates the server proxy, so server is ready once construction finishes.
     */
    protected fun initCodecs() {
        server = WeeklyQuestShowingModelServer(this)

        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(WeeklyQuestShowingCC::class, false)))
                _openWeeklyQuest_infoCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(WeeklyQuestInfo::class, false), false))
        
    }
    
    abstract fun openWeeklyQuest(info: List<WeeklyQuestInfo>)

    
    abstract fun prizeGiven(questId: Long)

    
    /**
     * Ids that match neither method are ignored without error. The quest list is decoded by the
     * list codec, while the prize's quest id is read straight off the underlying buffer as a raw
     * long.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        
        if (methodId == _openWeeklyQuestId) {
            
            val info = _openWeeklyQuest_infoCodec.decode(protocolBuffer) as List<WeeklyQuestInfo>
          openWeeklyQuest(info)
        } else 
        if (methodId == _prizeGivenId) {
            
            val questId = protocolBuffer.buffer.readLong()
          prizeGiven(questId)
        }
    }
    
}
