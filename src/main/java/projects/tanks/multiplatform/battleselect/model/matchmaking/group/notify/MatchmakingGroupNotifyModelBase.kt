/*
 * Receives server notifications about the members of a matchmaking group and passes them to
 * abstract handlers. At construction, initCodecs creates the server sender and registers a
 * MatchmakingGroupCC codec with the model registry as this model's constructor codec. It also
 * prepares codecs for the two structured arguments. invoke matches the method id against five
 * constants. The add and mounted-item calls decode a structure, while the remove, ready and
 * not-ready calls read a raw long user id directly.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

// Base class for Model MatchmakingGroupNotify
abstract class MatchmakingGroupNotifyModelBase : Model<MatchmakingGroupCC>() {
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class)

    // Common model information.
    private val modelId = 104562115846147942L
    override var id : Long = modelId

    /**
     * Each of these five ids selects one branch in invoke and one abstract handler.
     */
    val _addUserId = 1965570026066462607L
    val _removeUserId = 6330505994629167126L
    val _userMountedItemId = 3422925135801547845L
    val _userNotReadyId = 3896773663152684598L
    val _userReadyId = 7344882059299080259L

    private lateinit var _addUser_userDataCodec : ICodec
    private lateinit var _userMountedItem_userDataCodec : ICodec


    // Server part of the Model via communication with which you can send commands.
    lateinit protected var server : MatchmakingGroupNotifyModelServer

    protected fun initCodecs() {
        server = MatchmakingGroupNotifyModelServer(this)

        //Codecs' initialization
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(MatchmakingGroupCC::class, false)));
        _addUser_userDataCodec = protocol.getCodec(TypeCodecInfo(MatchmakingUserData::class, false));
        _userMountedItem_userDataCodec = protocol.getCodec(TypeCodecInfo(MountItemsUserData::class, false));
    }

    init {
        initCodecs()
    }

    /**
     * An id that matches none of the constants is ignored, and the buffer is left unread.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if(methodId == _addUserId) {
            val userData = _addUser_userDataCodec.decode(protocolBuffer);
            addUser(userData as MatchmakingUserData)
        }
        else if (methodId == _removeUserId) {
            // User ids are read straight from the underlying buffer as a long, with no codec
            // involved.
            val userId = protocolBuffer.buffer.readLong()
            removeUser(userId)
        }
        else if (methodId == _userMountedItemId) {
            val userData = _userMountedItem_userDataCodec.decode(protocolBuffer);
            userMountedItem(userData as MountItemsUserData)
        }
        else if (methodId == _userNotReadyId) {
            val userId = protocolBuffer.buffer.readLong()
            userNotReady(userId)
        }
        else if (methodId == _userReadyId) {
            val userId = protocolBuffer.buffer.readLong()
            userReady(userId)
        }
    }

    abstract fun addUser(userData : MatchmakingUserData)
    abstract fun removeUser(userId : Long)
    abstract fun userMountedItem(userData : MountItemsUserData)
    abstract fun userNotReady(userId : Long)
    abstract fun userReady(userId : Long)
}
