/*
 * Receives server-to-client clan calls for one model and hands them to the abstract handlers a
 * subclass implements. invoke matches the incoming method id against the id fields, decodes that
 * call's arguments from the protocol buffer and forwards them. Construction runs initCodecs, which
 * fetches a String codec for each uid argument and builds the ClanModelServer used for calls in
 * the other direction. It then sets the model id.
 */
package projects.tanks.multiplatform.clans.clan

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class ClanModelBase : Model<Unit>() {
    /**
     * Resolved through ServiceDelegate; initCodecs reads it from the init block, so it is first
     * used while the object is still being constructed.
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * One codec per incoming uid argument, each a non-nullable String codec; lateinit because
     * initCodecs assigns them rather than the declarations, and invoke reads them.
     */
    private lateinit var _alreadyInAccepted_uidCodec: ICodec

    private lateinit var _alreadyInClanIncoming_uidCodec: ICodec

    private lateinit var _alreadyInClanOutgoing_uidCodec: ICodec

    private lateinit var _alreadyInClan_uidCodec: ICodec

    private lateinit var _alreadyInUserOutgoing_uidCodec: ICodec

    /**
     * Outgoing side bound to this model, created in initCodecs with this as its model, so
     * subclasses can use it once construction has finished.
     */
    protected lateinit var server: ClanModelServer

    /**
     * Assigned to id in init, after initCodecs has run.
     */
    private val modelId: Long = 1950513864460929950L

    /**
     * Ids that invoke compares methodId against; each selects exactly one handler below.
     */
    public val _alreadyInAcceptedId: Long = 8270197748066292911L

    public val _alreadyInClanId: Long = 2921439373521956096L

    public val _alreadyInClanIncomingId: Long = 7126678172355112774L

    public val _alreadyInClanOutgoingId: Long = 7126678344122690188L

    public val _alreadyInUserOutgoingId: Long = 7589877496319635201L

    public val _maxMembersId: Long = 2643597252804891336L

    public val _userExistId: Long = 7821016019007652825L

    public val _userLowRankId: Long = 8171556272533651970L

    public val _userNotExistId: Long = 4936172528462495806L

    /**
     * initCodecs runs first, so the codecs and server exist before the model gets its id.
     */
    init {
        initCodecs()
        id = modelId
    }

    /**
     * Protected, so a subclass may call it again; doing so replaces server with a new
     * ClanModelServer and fetches fresh codecs.
     */
    protected fun initCodecs() {
        server = ClanModelServer(this)
        _alreadyInAccepted_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _alreadyInClan_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _alreadyInClanIncoming_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _alreadyInClanOutgoing_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _alreadyInUserOutgoing_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    // Decodes the arguments of an incoming call and dispatches it by method id
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // A methodId that matches no id field falls through the when with no effect, and the
        // buffer is left unread.
        when(methodId){
            _alreadyInAcceptedId -> {
                alreadyInAccepted(_alreadyInAccepted_uidCodec.decode(protocolBuffer) as String)
            }
            _alreadyInClanId -> {
                alreadyInClan(_alreadyInClan_uidCodec.decode(protocolBuffer) as String)
            }
            _alreadyInClanIncomingId -> {
                // Arguments are read in wire order: the uid through its codec first, then a raw
                // long taken straight from the underlying buffer without a codec.
                alreadyInClanIncoming(_alreadyInClanIncoming_uidCodec.decode(protocolBuffer) as String, protocolBuffer.buffer.readLong())
            }
            _alreadyInClanOutgoingId -> {
                alreadyInClanOutgoing(_alreadyInClanOutgoing_uidCodec.decode(protocolBuffer) as String)
            }
            _alreadyInUserOutgoingId -> {
                alreadyInUserOutgoing(_alreadyInUserOutgoing_uidCodec.decode(protocolBuffer) as String, protocolBuffer.buffer.readLong())
            }
            // These calls carry no arguments, so nothing is read from the buffer.
            _maxMembersId -> {
                maxMembers()
            }
            _userExistId -> {
                userExist()
            }
            _userLowRankId -> {
                userLowRank()
            }
            _userNotExistId -> {
                userNotExist()
            }

        }
    }

    /**
     * Implemented by a subclass; invoke calls each handler with arguments that are already
     * decoded.
     */
    abstract fun alreadyInAccepted(uid: String)

    abstract fun alreadyInClan(uid: String)

    abstract fun alreadyInClanIncoming(uid: String, userId: Long)

    abstract fun alreadyInClanOutgoing(uid: String)

    abstract fun alreadyInUserOutgoing(uid: String, id: Long)

    abstract fun maxMembers()

    abstract fun userExist()

    abstract fun userLowRank()

    abstract fun userNotExist()

}
