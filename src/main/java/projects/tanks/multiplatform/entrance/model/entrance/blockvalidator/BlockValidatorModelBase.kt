/*
 * Receives block and kick calls. invoke matches a method id against two fixed ids, decodes the
 * arguments from the protocol buffer and passes them to abstract handlers that a subclass
 * implements. Construction runs initCodecs before setting id, so the string codecs and the server
 * wrapper exist before any call is decoded.
 */
package projects.tanks.multiplatform.entrance.model.entrance.blockvalidator

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BlockValidatorModelBase : Model<Unit>() {
	private val protocol: IProtocol by ServiceDelegate<IProtocol>()

	private val modelRegistry: ModelRegistry by ServiceDelegate<ModelRegistry>()

	/**
	 * Copied into the inherited id during construction.
	 */
	private var modelId: Long = 3989435919503695016L

	private val _youAreBlockedId: Long = 1797622064455841562L

	private lateinit var _youAreBlocked_reasonForUserCodec: ICodec

	private val _youWereKickedId: Long = 1798193036336198760L

	private lateinit var _youWereKicked_reasonForUserCodec: ICodec

	protected lateinit var server: BlockValidatorModelServer

	abstract fun youAreBlocked(reasonForUser: String)

	abstract fun youWereKicked(reasonForUser: String, minutes: Int, hours: Int, days: Int)

	init {
		this.initCodecs()
		id = modelId
	}

	protected fun initCodecs() {
		server = BlockValidatorModelServer(this)
		_youAreBlocked_reasonForUserCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
		_youWereKicked_reasonForUserCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
	}

	/**
	 * A method id that matches neither branch is ignored and its buffer is left unread.
	 */
	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		if (methodId == _youAreBlockedId) {
			val reasonForUser: String = _youAreBlocked_reasonForUserCodec.decode(protocolBuffer) as String
			this.youAreBlocked(reasonForUser)
		}
		else if (methodId == _youWereKickedId) {
			val reasonForUser: String = _youWereKicked_reasonForUserCodec.decode(protocolBuffer) as String
			// The three ints follow the reason string in this order, so reading them in another
			// order would swap the duration fields.
			val minutes: Int = protocolBuffer.buffer.readInt()
			val hours: Int = protocolBuffer.buffer.readInt()
			val days: Int = protocolBuffer.buffer.readInt()
			this.youWereKicked(reasonForUser, minutes, hours, days)
		}
	}

	fun get_youAreBlockedId(): Long {
		return _youAreBlockedId
	}

	fun get_youWereKickedId(): Long {
		return _youWereKickedId
	}
}
