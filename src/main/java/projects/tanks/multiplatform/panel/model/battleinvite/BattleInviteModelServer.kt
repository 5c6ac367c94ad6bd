/*
 * Sends this model's outgoing calls to the server. Each method encodes its arguments into the
 * shared model buffer, wraps the buffer in a command addressed to the current object under its
 * method id, and sends it through that object's space. clear is called after each send so the next
 * call reuses the same buffer.
 */
package projects.tanks.multiplatform.panel.model.battleinvite

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class BattleInviteModelServer(private var model: IModel) {
	private val protocol by ServiceDelegate<IProtocol>()

	public val _acceptId: Long = 7727342312302680159L

	public val _inviteId: Long = 7727342312062918238L

	public val _rejectId: Long = 7727342311813929416L

	/**
	 * Shared Model buffer, not owned here; each method writes, sends and clears it in one go, so
	 * calls must not interleave.
	 */
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

	private lateinit var _accept_senderCodec: ICodec

	private lateinit var _invite_battleIdCodec: ICodec

	private lateinit var _invite_receiverCodec: ICodec

	private lateinit var _reject_senderCodec: ICodec

	init {
		_accept_senderCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
		_invite_receiverCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
		_invite_battleIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
		_reject_senderCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
	}

	/**
	 * Uses Model.currentObject for both the target id and the space, so it must be called while
	 * that object is current; flip comes after the command is built and before the send.
	 */
	fun accept(sender: Long) {
		_accept_senderCodec.encode(protocolBuffer, sender)
		val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _acceptId, protocolBuffer)
		val space: ISpace = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

	/**
	 * Encodes receiver, then battleId, into the one buffer, so that order fixes the message
	 * layout.
	 */
	fun invite(receiver: Long,  battleId: Long) {
		_invite_receiverCodec.encode(protocolBuffer, receiver)
		_invite_battleIdCodec.encode(protocolBuffer, battleId)
		val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _inviteId, protocolBuffer)
		val space: ISpace = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

	fun reject(sender: Long) {
		_reject_senderCodec.encode(protocolBuffer, sender)
		val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _rejectId, protocolBuffer)
		val space: ISpace = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

}
