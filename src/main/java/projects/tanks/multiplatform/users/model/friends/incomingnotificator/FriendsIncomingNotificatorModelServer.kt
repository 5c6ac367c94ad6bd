/*
 * Sends remove requests for a user id to the server as a SpaceCommand addressed to the current
 * object, reusing Model.modelProtocolBuffer.
 */
package projects.tanks.multiplatform.users.model.friends.incomingnotificator

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public open class FriendsIncomingNotificatorModelServer(private var model: IModel) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	public val _removeId: Long = 3645428948649978309

	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

	private var _remove_userIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))

	/**
	 * Encoding must come before the command is built, and flip must come before sending; the clear
	 * afterwards readies the shared buffer for the next encoder. Both lookups read
	 * Model.currentObject, so it must refer to the target object when this is called.
	 */
	public fun remove(userId: Long) {
		_remove_userIdCodec.encode(protocolBuffer, userId)
		val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _removeId, protocolBuffer)
		val space: ISpace = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}
}
