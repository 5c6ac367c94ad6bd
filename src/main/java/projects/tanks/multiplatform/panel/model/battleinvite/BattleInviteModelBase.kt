/*
 * Receives this model's incoming server calls and turns them into calls on abstract handlers that
 * a subclass implements. On construction it fetches codecs from the protocol service, registers
 * the constructor codec under the model id and builds the outgoing server proxy. invoke then
 * matches a method id against the public id constants, decodes the arguments from the buffer with
 * the matching codecs in order, and calls the handler. Every rejection variant carries only a user
 * id, while notify also carries an invite message.
 */
package projects.tanks.multiplatform.panel.model.battleinvite

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BattleInviteModelBase : Model<BattleInviteCC>() {
	/**
	 * Declared above the init block, so the delegate exists by the time initCodecs reads it during
	 * construction.
	 */
	private val protocol by ServiceDelegate<IProtocol>()

	private val modelRegistry by ServiceDelegate<ModelRegistry>()

	/**
	 * Identifies this model both in the registry and as the inherited id; it must stay declared
	 * before init, which reads it.
	 */
	private var modelId: Long = 7588919819099098108L

	/**
	 * Method ids for incoming calls; invoke compares the received id against each of these.
	 */
	public val _acceptedId: Long = 4588303805980941192L

	public val _notifyId: Long = 1713161837666313126L

	public val _rejectedId: Long = 4588303336291477169L

	public val _rejectedBattleNotFoundId: Long = 4893933961532699766L

	public val _rejectedInvitationToBattleDisabledId: Long = 5182609804280043241L

	public val _rejectedPanelNotLoadedId: Long = 3913319265649138109L

	public val _rejectedUserAlreadyInBattleId: Long = 6111037286496381339L

	public val _rejectedUserInMatchBattleId: Long = 831808067593820962L

	public val _rejectedUserOfflineId: Long = 1439753158253520585L

	/**
	 * One codec per handler argument, assigned in initCodecs; reading one before that throws.
	 */
	private lateinit var _accepted_userCodec: ICodec

	private lateinit var _notify_dataCodec: ICodec

	private lateinit var _notify_userCodec: ICodec

	private lateinit var _rejected_userCodec: ICodec

	private lateinit var _rejectedBattleNotFound_userCodec: ICodec

	private lateinit var _rejectedInvitationToBattleDisabled_userCodec: ICodec

	private lateinit var _rejectedPanelNotLoaded_userCodec: ICodec

	private lateinit var _rejectedUserAlreadyInBattle_userCodec: ICodec

	private lateinit var _rejectedUserInMatchBattle_userCodec: ICodec

	private lateinit var _rejectedUserOffline_userCodec: ICodec

	/**
	 * Proxy for outgoing calls, built with this model in initCodecs.
	 */
	protected lateinit var server: BattleInviteModelServer

	/**
	 * Runs after the property initializers above, so the service delegates and modelId are already
	 * set.
	 */
	init {
		initCodecs()
		id = modelId
	}

	protected fun initCodecs() {
		server = BattleInviteModelServer(this)
		// Lets the registry decode a BattleInviteCC as this model's constructor data, keyed by
		// modelId.
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(BattleInviteCC::class, false)))
		_accepted_userCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
		_notify_userCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
		_notify_dataCodec = protocol.getCodec(TypeCodecInfo(BattleInviteMessage::class, false))
		_rejected_userCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
		_rejectedBattleNotFound_userCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
		_rejectedInvitationToBattleDisabled_userCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
		_rejectedPanelNotLoaded_userCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
		_rejectedUserAlreadyInBattle_userCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
		_rejectedUserInMatchBattle_userCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
		_rejectedUserOffline_userCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
	}

	/**
	 * Dispatches one incoming call: the first matching id decides which codecs read the buffer and
	 * which handler runs; an id matching none leaves the buffer unread and calls nothing.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		if(methodId == _acceptedId) {
			// The cast fails if the codec returns anything other than a Long, null included.
			val _accepted_userDecoded: Long = _accepted_userCodec.decode(protocolBuffer) as Long
			accepted(_accepted_userDecoded)
		}
		else if(methodId == _notifyId) {
			val _notify_userDecoded: Long = _notify_userCodec.decode(protocolBuffer) as Long
			val _notify_dataDecoded: BattleInviteMessage = _notify_dataCodec.decode(protocolBuffer) as BattleInviteMessage
			notify(_notify_userDecoded, _notify_dataDecoded)
		}
		else if(methodId == _rejectedId) {
			val _rejected_userDecoded: Long = _rejected_userCodec.decode(protocolBuffer) as Long
			rejected(_rejected_userDecoded)
		}
		else if(methodId == _rejectedBattleNotFoundId) {
			val _rejectedBattleNotFound_userDecoded: Long = _rejectedBattleNotFound_userCodec.decode(protocolBuffer) as Long
			rejectedBattleNotFound(_rejectedBattleNotFound_userDecoded)
		}
		else if(methodId == _rejectedInvitationToBattleDisabledId) {
			val _rejectedInvitationToBattleDisabled_userDecoded: Long = _rejectedInvitationToBattleDisabled_userCodec.decode(protocolBuffer) as Long
			rejectedInvitationToBattleDisabled(_rejectedInvitationToBattleDisabled_userDecoded)
		}
		else if(methodId == _rejectedPanelNotLoadedId) {
			val _rejectedPanelNotLoaded_userDecoded: Long = _rejectedPanelNotLoaded_userCodec.decode(protocolBuffer) as Long
			rejectedPanelNotLoaded(_rejectedPanelNotLoaded_userDecoded)
		}
		else if(methodId == _rejectedUserAlreadyInBattleId) {
			val _rejectedUserAlreadyInBattle_userDecoded: Long = _rejectedUserAlreadyInBattle_userCodec.decode(protocolBuffer) as Long
			rejectedUserAlreadyInBattle(_rejectedUserAlreadyInBattle_userDecoded)
		}
		else if(methodId == _rejectedUserInMatchBattleId) {
			val _rejectedUserInMatchBattle_userDecoded: Long = _rejectedUserInMatchBattle_userCodec.decode(protocolBuffer) as Long
			rejectedUserInMatchBattle(_rejectedUserInMatchBattle_userDecoded)
		}
		else if(methodId == _rejectedUserOfflineId) {
			val _rejectedUserOffline_userDecoded: Long = _rejectedUserOffline_userCodec.decode(protocolBuffer) as Long
			rejectedUserOffline(_rejectedUserOffline_userDecoded)
		}
	}

	/**
	 * Handlers a subclass implements; invoke calls each with the user id decoded from the incoming
	 * call.
	 */
	abstract fun accepted(user: Long)

	abstract fun notify(user: Long, data: BattleInviteMessage)

	abstract fun rejected(user: Long)

	abstract fun rejectedBattleNotFound(user: Long)

	abstract fun rejectedInvitationToBattleDisabled(user: Long)

	abstract fun rejectedPanelNotLoaded(user: Long)

	abstract fun rejectedUserAlreadyInBattle(user: Long)

	abstract fun rejectedUserInMatchBattle(user: Long)

	abstract fun rejectedUserOffline(user: Long)

}
