/*
 * Decodes incoming server calls for the main quest user model and hands them to a subclass.
 * Construction creates the server proxy, registers the MainQuestUserModelCC codec under modelId
 * and prepares a list codec for MainQuestInfo. invoke then matches methodId against _questsId,
 * decodes the list and passes it to quests.
 */
package projects.tanks.multiplatform.panel.model.quest.main

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class MainQuestUserModelBase : Model<MainQuestUserModelCC?>() {
    lateinit var server: MainQuestUserModelServer
        protected set
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private var modelId = 7105110962241677955L
    override var id: Long = 0L

    val _questsId = 7431244011049509725L
    private lateinit var _quests_questsCodec : ICodec

    init { 
        initCodecs()
        this.id = modelId
    }
    protected fun initCodecs() {
        server = MainQuestUserModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(MainQuestUserModelCC::class, false)))
        _quests_questsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(MainQuestInfo::class, false), false))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Any methodId other than _questsId falls through the when, and the buffer is left unread.
        when (methodId) {
            _questsId -> {
                // The cast is unchecked: a list holding the wrong element type would fail only
                // when quests reads an item.
                val _quests_questsData = _quests_questsCodec.decode(protocolBuffer) as List<MainQuestInfo>
                quests(_quests_questsData)
            }
        }
    }
    abstract fun quests(quests: List<MainQuestInfo>)

}
