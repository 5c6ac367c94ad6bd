/*
 * Routes incoming chat calls to five abstract handlers that a subclass implements. Construction
 * runs initCodecs, which creates the outgoing BattleChatModelServer and fetches one codec per
 * String or BattleTeam parameter, and then sets id. invoke matches methodId against the five id
 * fields, decodes the parameters in a fixed order and calls the matching handler. The init block
 * guarantees that every codec exists before invoke can run.
 */
package projects.tanks.multiplatform.battlefield.models.battle.gui.chat

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

abstract class BattleChatModelBase: Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: alternativa.client.registry.ModelRegistry by ServiceDelegate(alternativa.client.registry.ModelRegistry::class)

    /**
     * There is one codec per decoded parameter. They are lateinit because only initCodecs assigns
     * them, and reading one before that throws.
     */
    private lateinit var _addMessage_messageCodec: ICodec
    private lateinit var _addMessage_teamCodec: ICodec
    private lateinit var _addSpectatorTeamMessage_messageCodec: ICodec
    private lateinit var _addSpectatorTeamMessage_uidCodec: ICodec
    private lateinit var _addSystemMessage_messageCodec: ICodec
    private lateinit var _addTeamMessage_messageCodec: ICodec
    private lateinit var _addTeamMessage_teamCodec: ICodec
    private lateinit var _updateTeamHeader_headerCodec: ICodec

    protected lateinit var server: BattleChatModelServer

    private var modelId = 5385894712778438726L
    /**
     * invoke compares each of these ids with methodId to choose the handler.
     */
    val _addMessageId = 5446292333752834689L
    val _addSpectatorTeamMessageId = 5628810758806816321L
    val _addSystemMessageId = 909632825295029806L
    val _addTeamMessageId = 2321967673566621796L
    val _updateTeamHeaderId = 684534556503643918L
    override var id: Long = 0L

    /**
     * Codecs are looked up once per instance here rather than on each call. All String parameters
     * use the same TypeCodecInfo, so the assignment order does not matter; only the read order in
     * invoke does.
     */
    protected fun initCodecs() {
        this.server = BattleChatModelServer(this)
        this._addMessage_messageCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        this._addMessage_teamCodec = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
        this._addSpectatorTeamMessage_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        this._addSpectatorTeamMessage_messageCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        this._addSystemMessage_messageCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        this._addTeamMessage_messageCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        this._addTeamMessage_teamCodec = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
        this._updateTeamHeader_headerCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    /**
     * Each decode consumes bytes, so the reads must follow the sender's write order, and swapping
     * two of them misreads both. A methodId that matches none of the ids is ignored, because the
     * when has no else. A decoded value of another type, or null, makes the as cast throw.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _addMessageId -> {
                // userId is a raw long read directly from the underlying buffer without a codec,
                // and it comes before the message and team.
                val userId = protocolBuffer.buffer.readLong()
                val message = _addMessage_messageCodec.decode(protocolBuffer) as String
                val team = _addMessage_teamCodec.decode(protocolBuffer) as BattleTeam
                addMessage(userId, message, team)
            }
            _addSpectatorTeamMessageId -> {
                // uid comes before message in the buffer.
                val uid = _addSpectatorTeamMessage_uidCodec.decode(protocolBuffer) as String
                val message = _addSpectatorTeamMessage_messageCodec.decode(protocolBuffer) as String
                addSpectatorTeamMessage(uid, message)
            }
            _addSystemMessageId -> {
                addSystemMessage(_addSystemMessage_messageCodec.decode(protocolBuffer) as String)
            }
            _addTeamMessageId -> {
                val userId = protocolBuffer.buffer.readLong()
                val message = _addTeamMessage_messageCodec.decode(protocolBuffer) as String
                val team = _addTeamMessage_teamCodec.decode(protocolBuffer) as BattleTeam
                addTeamMessage(userId, message, team)
            }
            _updateTeamHeaderId -> {
                updateTeamHeader(_updateTeamHeader_headerCodec.decode(protocolBuffer) as String)
            }
        }
    }
    abstract fun addMessage(userId: Long, message: String, team: BattleTeam)
    abstract fun addSpectatorTeamMessage(uid: String, message: String)
    abstract fun addSystemMessage(message: String)
    abstract fun addTeamMessage(userId: Long, message: String, team: BattleTeam)
    abstract fun updateTeamHeader(header: String)
    /**
     * The block is placed last so that protocol and modelId are initialized before it runs.
     */
    init {
        initCodecs()
        id = modelId
    }
}
