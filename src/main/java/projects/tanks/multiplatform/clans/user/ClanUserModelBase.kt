/*
 * Receives clan-membership notices for a client game object and turns each one into a call on an
 * abstract handler that a subclass implements. The init block runs initCodecs during construction.
 * initCodecs creates the outgoing ClanUserModelServer, registers the ClanUserCC constructor codec
 * under the model id and fetches one codec per decoded argument. invoke compares the incoming
 * method id with the id constants, decodes the arguments from the ProtocolBuffer, and calls the
 * matching handler. Subclasses send requests back through the protected server field.
 */
package projects.tanks.multiplatform.clans.user

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ClanUserModelBase : Model<ClanUserCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    /**
     * Used both as the key for the constructor codec in initCodecs and as the inherited id set in
     * init, so the two always agree.
     */
    private var modelId: Long = 1115275516484037832uL.toLong()
    /**
     * Each id is compared with the methodId given to invoke and must equal the value the sender
     * uses for that method; if two constants were equal, only the first branch tested in invoke
     * would ever run.
     */
    val _alreadyInAcceptedId: Long = 246375933974875495uL.toLong()
    val _alreadyInClanId: Long = 2654832856752451606uL.toLong()
    val _alreadyInClanOutgoingId: Long = 7181081297769655902uL.toLong()
    val _alreadyInIncomingId: Long = 246376163847464422uL.toLong()
    val _alreadyInOutgoingId: Long = 246376335615041836uL.toLong()
    val _clanBlockedId: Long = 1396873965565453319uL.toLong()
    val _clanExistId: Long = 7273589105071129668uL.toLong()
    val _clanIncomingRequestDisabledId: Long = 4055708865249377998uL.toLong()
    val _clanNotExistId: Long = 6409604452180237449uL.toLong()
    val _creatorLeaveOfClanIfEmptyClanId: Long = 5468958804872316273uL.toLong()
    val _joinClanId: Long = 829688362537212989uL.toLong()
    val _leftClanId: Long = 829688408607058074uL.toLong()
    val _removeClanBonusesId: Long = 4880074127246447030uL.toLong()
    val _showAlertFullClanId: Long = 8859088031384930809uL.toLong()
    val _updateStatusBonusesClanId: Long = 6743859698435304619uL.toLong()
    val _userLowRankId: Long = 1381932048462271336uL.toLong()
    
    /**
     * One codec per handler parameter, named method_parameter. They are lateinit and filled only
     * by initCodecs, which init calls during construction, so every codec is set before invoke can
     * be reached.
     */
    private lateinit var _alreadyInAccepted_nameCodec: ICodec
    private lateinit var _alreadyInClanOutgoing_lightClanCodec: ICodec
    private lateinit var _alreadyInClanOutgoing_nameCodec: ICodec
    private lateinit var _alreadyInIncoming_clanCodec: ICodec
    private lateinit var _alreadyInIncoming_nameCodec: ICodec
    private lateinit var _alreadyInOutgoing_nameCodec: ICodec
    private lateinit var _updateStatusBonusesClan_canGiveBonusesClanCodec: ICodec
    
    /**
     * Built in initCodecs with this model passed in; subclasses use it to send requests.
     */
    protected lateinit var server: ClanUserModelServer
    
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    
    /**
     * initCodecs runs before id is assigned, and both finish before the constructor returns.
     */
    init {
        initCodecs()
        id = modelId
    }
    
    protected fun initCodecs() {
        server = ClanUserModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ClanUserCC::class, false)))
        // Several fields fetch a codec for the same type, but each argument still gets its own
        // field.
        _alreadyInAccepted_nameCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _alreadyInClanOutgoing_nameCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _alreadyInClanOutgoing_lightClanCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
        _alreadyInIncoming_nameCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _alreadyInIncoming_clanCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
        _alreadyInOutgoing_nameCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _updateStatusBonusesClan_canGiveBonusesClanCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }
    
    // Decodes the arguments of an incoming call and dispatches it by method id.
    public override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Branches are tested in order, and each returns after its handler, so at most one handler
        // runs per call. A methodId that matches no constant falls through: nothing is read from
        // the buffer and no handler runs.
        if (methodId == _alreadyInAcceptedId) {
            alreadyInAccepted(_alreadyInAccepted_nameCodec.decode(protocolBuffer) as String)
            return
        }
        if (methodId == _alreadyInClanId) {
            alreadyInClan()
            return
        }
        if (methodId == _alreadyInClanOutgoingId) {
            // Arguments are decoded in parameter order because each decode reads the next bytes of
            // the same buffer: the name comes first, then the clan object. Swapping the two
            // decodes would misread both values.
            alreadyInClanOutgoing(_alreadyInClanOutgoing_nameCodec.decode(protocolBuffer) as String,
                    _alreadyInClanOutgoing_lightClanCodec.decode(protocolBuffer) as IGameObject)
            return
        }
        if (methodId == _alreadyInIncomingId) {
            alreadyInIncoming(_alreadyInIncoming_nameCodec.decode(protocolBuffer) as String,
                    _alreadyInIncoming_clanCodec.decode(protocolBuffer) as IGameObject)
            return
        }
        if (methodId == _alreadyInOutgoingId) {
            alreadyInOutgoing(_alreadyInOutgoing_nameCodec.decode(protocolBuffer) as String)
            return
        }
        if (methodId == _clanBlockedId) {
            clanBlocked()
            return
        }
        if (methodId == _clanExistId) {
            clanExist()
            return
        }
        if (methodId == _clanIncomingRequestDisabledId) {
            clanIncomingRequestDisabled()
            return
        }
        if (methodId == _clanNotExistId) {
            clanNotExist()
            return
        }
        if (methodId == _creatorLeaveOfClanIfEmptyClanId) {
            creatorLeaveOfClanIfEmptyClan()
            return
        }
        if (methodId == _joinClanId) {
            joinClan()
            return
        }
        if (methodId == _leftClanId) {
            // The int is read straight from the underlying buffer, not through a codec, so the
            // sender must write a plain int at this position.
            leftClan(protocolBuffer.buffer.readInt())
            return
        }
        if (methodId == _removeClanBonusesId) {
            removeClanBonuses()
            return
        }
        if (methodId == _showAlertFullClanId) {
            showAlertFullClan()
            return
        }
        if (methodId == _updateStatusBonusesClanId) {
            // The decoded value is cast to Boolean and passed on unchanged.
            updateStatusBonusesClan(_updateStatusBonusesClan_canGiveBonusesClanCodec.decode(protocolBuffer) as Boolean)
            return
        }
        if (methodId == _userLowRankId) {
            userLowRank()
            return
        }
    }

    /**
     * The handlers below are called only from invoke, each with its arguments already decoded.
     */
    public abstract fun alreadyInAccepted(name: String)
    
    public abstract fun alreadyInClan()
    
    public abstract fun alreadyInClanOutgoing(name: String, lightClan: IGameObject)
    
    public abstract fun alreadyInIncoming(name: String, clan: IGameObject)
    
    public abstract fun alreadyInOutgoing(name: String)
    
    public abstract fun clanBlocked()
    
    public abstract fun clanExist()
    
    public abstract fun clanIncomingRequestDisabled()
    
    public abstract fun clanNotExist()
    
    public abstract fun creatorLeaveOfClanIfEmptyClan()
    
    public abstract fun joinClan()
    
    public abstract fun leftClan(restrictionTimeInSec: Int)
    
    public abstract fun removeClanBonuses()
    
    public abstract fun showAlertFullClan()
    
    public abstract fun updateStatusBonusesClan(canGiveBonusesClan: Boolean)
    
    public abstract fun userLowRank()
}
