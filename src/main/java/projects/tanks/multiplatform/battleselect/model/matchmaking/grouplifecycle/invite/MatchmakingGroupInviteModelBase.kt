/*
 * Receives incoming calls for the group-invite model: invoke matches a numeric method ID against
 * six known IDs, decodes one Long argument with that method's codec and passes it to the matching
 * abstract handler, which a subclass implements. Construction runs initCodecs, which fetches every
 * codec from the protocol service and creates the server object used for outgoing calls, then sets
 * the model id. Codecs and server therefore exist before any invoke call.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.grouplifecycle.invite

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MatchmakingGroupInviteModelBase : Model<Unit>() {
	// Objects
	lateinit var server: MatchmakingGroupInviteModelServer
		protected set

	// Services
	private val protocol by ServiceDelegate<IProtocol>(IProtocol::class, null)
	private val modelRegistry by ServiceDelegate<ModelRegistry>(ModelRegistry::class, null)

	// Codecs
	private lateinit var _accepted_userCodec: ICodec
	private lateinit var _rejectInvitationToGroupDisabled_userCodec: ICodec
	private lateinit var _rejectUserAlreadyInGroup_userCodec: ICodec
	private lateinit var _rejectUserOffline_userCodec: ICodec
	private lateinit var _rejected_userCodec: ICodec
	private lateinit var _sendInvite_leaderCodec: ICodec

	// Method IDs
	private var modelId: Long = 6675582676627481252
	val _acceptedId: Long = 4819106177481987296
	val _rejectInvitationToGroupDisabledId: Long = 2105112637064188913
	val _rejectUserAlreadyInGroupId: Long = 2032002041890761467
	val _rejectUserOfflineId: Long = 1609791698764183776
	val _rejectedId: Long = 4819105707792523273
	val _sendInviteId: Long = 1027796139481680406

	init {
		initCodecs()
		id = modelId
	}

	/**
	 * Each codec is requested as a non-nullable Long, so every handler receives a plain Long.
	 */
	protected fun initCodecs() {
		server = MatchmakingGroupInviteModelServer(this)
		_accepted_userCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
		_rejectInvitationToGroupDisabled_userCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
		_rejectUserAlreadyInGroup_userCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
		_rejectUserOffline_userCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
		_rejected_userCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
		_sendInvite_leaderCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
	}

	/**
	 * A method ID matching no branch is ignored and its buffer is left unread.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when (methodId) {
			_acceptedId -> accepted(_accepted_userCodec.decode(protocolBuffer) as Long)
			_rejectInvitationToGroupDisabledId -> rejectInvitationToGroupDisabled(_rejectInvitationToGroupDisabled_userCodec.decode(protocolBuffer) as Long)
			_rejectUserAlreadyInGroupId -> rejectUserAlreadyInGroup(_rejectUserAlreadyInGroup_userCodec.decode(protocolBuffer) as Long)
			_rejectUserOfflineId -> rejectUserOffline(_rejectUserOffline_userCodec.decode(protocolBuffer) as Long)
			_rejectedId -> rejected(_rejected_userCodec.decode(protocolBuffer) as Long)
			// Unlike the other handlers, the decoded Long is passed as the leader rather than a
			// user.
			_sendInviteId -> sendInvite(_sendInvite_leaderCodec.decode(protocolBuffer) as Long)
		}
	}

	abstract fun accepted(user: Long)
	abstract fun rejectInvitationToGroupDisabled(user: Long)
	abstract fun rejectUserAlreadyInGroup(user: Long)
	abstract fun rejectUserOffline(user: Long)
	abstract fun rejected(user: Long)
	abstract fun sendInvite(leader: Long)
}
