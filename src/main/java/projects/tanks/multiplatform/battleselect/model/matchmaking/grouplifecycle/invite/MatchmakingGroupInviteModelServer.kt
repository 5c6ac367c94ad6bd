/*
 * Encodes outgoing group-invite calls. Each of the three methods writes one Long into the buffer
 * shared with Model, wraps it in a SpaceCommand carrying Model.currentObject's id and that
 * method's ID, and sends it through the current object's space. Every call therefore needs
 * Model.currentObject to be set, and calls must not overlap because they share one buffer.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.grouplifecycle.invite

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class MatchmakingGroupInviteModelServer(private var model: IModel) {
	// Services
	private val protocol by ServiceDelegate<IProtocol>(IProtocol::class, null)

	// Method IDs
	val _acceptId: Long = 1853801329801512887
	val _rejectId: Long = 1853801329312762144
	val _sendInviteId: Long = 586684793593225358
	/**
	 * This is the buffer shared through Model, not a private one, so each method ends by clearing
	 * it for the next writer.
	 */
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

	// Codecs
	private var _accept_senderIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
	private var _reject_senderIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
	private var _sendInvite_receiverCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))

	/**
	 * The steps run in order: encode, build the command, flip before sending, then clear
	 * afterwards. Skipping the clear would leave this call's bytes in front of the next command's
	 * data.
	 */
	fun accept(senderId: Long) {
		_accept_senderIdCodec.encode(protocolBuffer, senderId)
		val command = SpaceCommand(Model.currentObject.id, _acceptId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}
	fun reject(senderId: Long) {
		_reject_senderIdCodec.encode(protocolBuffer, senderId)
		val command = SpaceCommand(Model.currentObject.id, _rejectId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}
	fun sendInvite(receiver: Long) {
		_sendInvite_receiverCodec.encode(protocolBuffer, receiver)
		val command = SpaceCommand(Model.currentObject.id, _sendInviteId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}
}
