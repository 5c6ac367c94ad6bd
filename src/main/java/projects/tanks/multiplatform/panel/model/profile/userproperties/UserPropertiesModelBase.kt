/*
 * Decodes calls that arrive from the server for the user properties model and forwards them to
 * abstract handlers that a subclass implements. Construction runs initCodecs, which creates the
 * server helper, registers a codec for UserPropertiesCC under this model's id, and fetches codecs
 * for the arguments that are not plain ints; only after that is id set. At runtime, invoke
 * compares the incoming method id with the fixed ids and reads the arguments from the buffer in
 * order before calling the matching handler.
 */
package projects.tanks.multiplatform.panel.model.profile.userproperties

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.users.model.userbattlestatistics.rank.RankBounds

public abstract class UserPropertiesModelBase() : Model<UserPropertiesCC>() {
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * Codecs for the updateRank and updateUid arguments that are not plain ints. They are set in
     * initCodecs and used by invoke, so they must exist before any call is decoded.
     */
    private lateinit var _updateRank_boundsCodec : ICodec
    private lateinit var _updateRank_canCreateGroupCodec : ICodec
    private lateinit var _updateRank_forceUpRankForNewbiesCodec : ICodec
    private lateinit var _updateUid_uidCodec : ICodec

    protected lateinit var server : UserPropertiesModelServer

    /**
     * Key under which the constructor codec is registered; it is also the value later copied into
     * id.
     */
    private var modelId : Long = 1893408944113965505L

    /**
     * Fixed method ids that invoke matches against; a call whose id equals none of them is
     * ignored.
     */
    public val _changeCrystalId : Long = 276076212290602640L
    public val _onJoinClanId : Long = 7864195052961084235L
    public val _onLeaveClanId : Long = 3982372259754314184L
    public val _updateGearScoreId : Long = 5628691596950015452L
    public val _updateRankId : Long = 7864034006236084309L
    public val _updateScoreId : Long = 3977381235093458189L
    public val _updateUidId : Long = 848734776772436751L
    public val _updateUserRatingId : Long = 8468360636859619961L
    public override var id : Long = 0

    init {
        initCodecs()
        id = modelId
    }

    /**
     * Creating the server with this happens while the base constructor is still running, so
     * subclass fields are not yet initialized at that point.
     */
    protected fun initCodecs() {
        server = UserPropertiesModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(
                TypeCodecInfo(UserPropertiesCC::class, false)))
        _updateRank_boundsCodec = protocol.getCodec(TypeCodecInfo(RankBounds::class, false))
        _updateRank_canCreateGroupCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        _updateRank_forceUpRankForNewbiesCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        _updateUid_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    // Decodes the arguments of a server call and dispatches it by method id
    public override fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {
        if (methodId == _changeCrystalId) {
            // Int arguments are read straight from the underlying buffer rather than through a
            // codec.
            changeCrystal(protocolBuffer.buffer.readInt())
        } else if (methodId == _onJoinClanId) {
            onJoinClan()
        } else if (methodId == _onLeaveClanId) {
            onLeaveClan()
        } else if (methodId == _updateGearScoreId) {
            updateGearScore(protocolBuffer.buffer.readInt())
        } else if (methodId == _updateRankId) {
            // The read order (rank, score, bounds, canCreateGroup, then forceUpRankForNewbies)
            // must match the order in which the arguments were written; swapping any two would
            // misread every later value.
            val rank : Int = (protocolBuffer.buffer.readInt())
            val score : Int = (protocolBuffer.buffer.readInt())
            val bounds : RankBounds = (_updateRank_boundsCodec.decode(protocolBuffer) as RankBounds)
            val canCreateGroup : Boolean = (_updateRank_canCreateGroupCodec.decode(protocolBuffer) as Boolean)
            val forceUpRankForNewbies : Boolean = (_updateRank_forceUpRankForNewbiesCodec.decode(protocolBuffer) as
                    Boolean)
            updateRank(rank, score, bounds, canCreateGroup, forceUpRankForNewbies)
        } else if (methodId == _updateScoreId) {
            updateScore(protocolBuffer.buffer.readInt())
        } else if (methodId == _updateUidId) {
            val uid : String = (_updateUid_uidCodec.decode(protocolBuffer) as String)
            updateUid(uid)
        } else if (methodId == _updateUserRatingId) {
            updateUserRating(protocolBuffer.buffer.readInt())
        }
    }

    public abstract fun changeCrystal(crystals : Int) : Unit

    public abstract fun onJoinClan() : Unit

    public abstract fun onLeaveClan() : Unit

    public abstract fun updateGearScore(gearScore : Int) : Unit

    public abstract fun updateRank(rank : Int, score : Int, bounds : RankBounds,
            canCreateGroup : Boolean, forceUpRankForNewbies : Boolean) : Unit

    public abstract fun updateScore(score : Int) : Unit

    public abstract fun updateUid(uid : String) : Unit

    public abstract fun updateUserRating(userRating : Int) : Unit
}
