/*
 * Decodes incoming server calls for the group invite window and passes them to abstract handlers
 * that a subclass implements. The init block calls initCodecs when the object is built, which
 * creates the server command sender and gets list codecs from the protocol service. invoke then
 * compares the method id with the two known ids and reads the arguments from the buffer in order.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.group.invitewindow

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

// Base class for Model GroupInviteWindow
abstract class GroupInviteWindowModelBase : Model<Unit>() {
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class)

    // Common model information.
    private val modelId = 1903546604199321676L
    override var id : Long = modelId

    /**
     * Each id picks one branch in invoke and one abstract handler; any other methodId is ignored
     * and nothing is read from the buffer.
     */
    val _setAvailableToInviteUsersId = 275059047126413636L
    val _showId = 5278663298164192098L

    private lateinit var _setAvailableToInviteUsers_friendsCodec : ICodec
    private lateinit var _show_allowedFromClanCodec : ICodec
    private lateinit var _show_allowedFromFriendsCodec : ICodec


    // Server part of the Model via communication with which you can send commands.
    lateinit var server : GroupInviteWindowModelServer
        protected set

    /**
     * Must run before invoke is used, because reading a lateinit codec that was never set throws;
     * the init block below calls it once at construction.
     */
    protected fun initCodecs() {
        server = GroupInviteWindowModelServer(this)

        //Codecs' initialization
        _setAvailableToInviteUsers_friendsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(MatchMakingUserInfo::class, false), false));
        // Both show arguments use the same codec description, a list of Long, so these two codecs
        // decode the same shape.
        _show_allowedFromFriendsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false));
        _show_allowedFromClanCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false));
    }

    init {
        initCodecs()
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if(methodId == _setAvailableToInviteUsersId) {
            val friends = _setAvailableToInviteUsers_friendsCodec.decode(protocolBuffer);
            setAvailableToInviteUsers(friends as List<MatchMakingUserInfo>)
        }
        else if (methodId == _showId) {
            // The friends list is decoded before the clan list. The buffer is read in sequence, so
            // swapping these two lines would give each handler argument the other's data.
            val allowedFromFriends = _show_allowedFromFriendsCodec.decode(protocolBuffer);
            val allowedFromClan = _show_allowedFromClanCodec.decode(protocolBuffer);
            show(allowedFromFriends as List<Long>, allowedFromClan as List<Long>)
        }
    }

    abstract fun setAvailableToInviteUsers(friends : List<MatchMakingUserInfo>)
    abstract fun show(allowedFromFriends : List<Long>, allowedFromClan : List<Long>)
}
