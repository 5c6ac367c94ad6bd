/*
 * Outgoing calls for the accepted-friend notifications model: remove sends one user id to the
 * server as a command on the current object's space, encoded through the buffer from
 * Model.modelProtocolBuffer.
 */
package projects.tanks.multiplatform.users.model.friends.acceptednotificator

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class FriendsAcceptedNotificatorModelServer(private var model: IModel) {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	val _removeId: Long = 7760048455878703717L

	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
	private var _remove_userIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))

	/**
	 * The command is built after encoding and before flip, then sent. The buffer is cleared after
	 * sending, so each call writes into a cleared buffer.
	 */
	fun remove(userId: Long) {
		this._remove_userIdCodec.encode(protocolBuffer, userId)
		val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _removeId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}
}
