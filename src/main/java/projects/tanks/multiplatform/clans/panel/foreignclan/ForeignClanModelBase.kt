/*
 * Base for the foreign clan model. It registers the codec for its ForeignClanCC constructor data,
 * decodes each call from the server and hands it to an abstract handler that a subclass supplies.
 * initCodecs runs from init, so the ForeignClanModelServer and every argument codec exist before
 * invoke can use them. invoke checks the method id against six fixed ids in turn. On a match it
 * decodes the argument with that method's codec, calls the handler and returns. An unknown id is
 * ignored, and the buffer is left unread.
 */
package projects.tanks.multiplatform.clans.panel.foreignclan

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

/**
 * Модель чужого клана
 */
abstract class ForeignClanModelBase(
) : Model<ForeignClanCC>() {
    /**
     * Four String codecs are resolved separately even though they share the same type info. Each
     * one is used only by its own branch in invoke.
     */
    private lateinit var _alreadyInClanOutgoing_clanNameCodec: ICodec
    private  lateinit var _alreadyInIncoming_clanNameCodec: ICodec
    private  lateinit var _clanBlocked_reasonCodec: ICodec
    private  lateinit var _onJoinClan_clanNameCodec: ICodec
    private  lateinit var _showForeignClan_clanDataCodec: ICodec
    protected lateinit var server: ForeignClanModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    private var modelId: Long = 4421481192894899056
    val _alreadyInClanOutgoingId: Long = 8901564444462545914
    val _alreadyInIncomingId: Long = 7825106856388969410
    val _clanBlockedId: Long = 5454291148903918511
    val _onJoinClanId: Long = 8750217381325023396
    val _showForeignClanId: Long = 5169318596431801896
    val _userSmallRankForAddClanId: Long = 3278251660558768913
    /**
     * init overwrites this with modelId, so the zero from the initializer never survives
     * construction.
     */
    override var id: Long = 0L
    init {
        initCodecs()
        id = modelId
    }
    protected fun initCodecs() {
        server = ForeignClanModelServer(this)
        // Registers, under this model's id, the codec that decodes its ForeignClanCC constructor
        // data.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ForeignClanCC::class, false)))
        _alreadyInClanOutgoing_clanNameCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _alreadyInIncoming_clanNameCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _clanBlocked_reasonCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _onJoinClan_clanNameCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _showForeignClan_clanDataCodec = protocol.getCodec(TypeCodecInfo(ForeignClanData::class, false))
    }
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Each matching branch returns at once, so at most one handler runs per call.
        if (methodId == _alreadyInClanOutgoingId) {
            val clanName = _alreadyInClanOutgoing_clanNameCodec.decode(protocolBuffer) as String
            alreadyInClanOutgoing(clanName)
            return
        }
        if (methodId == _alreadyInIncomingId) {
            val clanName = _alreadyInIncoming_clanNameCodec.decode(protocolBuffer) as String
            alreadyInIncoming(clanName)
            return
        }
        if (methodId == _clanBlockedId) {
            // The decoded value is cast to non-null String, so a null here would make the cast
            // throw instead of reaching the handler.
            val reason = _clanBlocked_reasonCodec.decode(protocolBuffer) as String
            clanBlocked(reason)
            return
        }
        if (methodId == _onJoinClanId) {
            val clanName = _onJoinClan_clanNameCodec.decode(protocolBuffer) as String
            onJoinClan(clanName)
            return
        }
        if (methodId == _showForeignClanId) {
            val clanData = _showForeignClan_clanDataCodec.decode(protocolBuffer) as ForeignClanData
            showForeignClan(clanData)
            return
        }
        // This method has no arguments, so nothing is read from the buffer before the handler
        // runs.
        if(methodId == _userSmallRankForAddClanId) {
            userSmallRankForAddClan()
            return
        }
    }
    /**
     * Уведомляет игрока о том, что он уже отправил заявку в клан [clanName]
     */
    abstract fun alreadyInClanOutgoing(clanName: String)
    /**
     * Уведомляет игрока о том, что он уже получил приглашение в клан [clanName]
     */
    abstract fun alreadyInIncoming(clanName: String)
    /**
     * Уведомляет игрока о том, что клан заблокирован по причине [reason].
     */
    abstract fun clanBlocked(reason: String)
    /**
     * Вызывается, когда игрок вступает в клан [clanName]
     */
    abstract fun onJoinClan(clanName: String)
    /**
     * Показывает информацию о клане [clanData]
     */
    abstract fun showForeignClan(clanData: ForeignClanData)
    /**
     * Уведомляет игрока, что его ранг недостаточен для вступления в клан.
     */
    abstract fun userSmallRankForAddClan()
}
