/*
 * Sends an argument-less detach call for Model.currentObject to the server through its space's
 * command sender.
 */
package projects.tanks.multiplatform.commons.models.detach

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class DetachModelServer (private var model: IModel) {

	private val protocol: IProtocol by ServiceDelegate()
	val _detachId = 2528403217084400809L
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer


	fun detach()  {
		val command = SpaceCommand(Model.currentObject.id, _detachId, protocolBuffer)

		val space: ISpace = Model.currentObject.space
		// Flip makes the written bytes readable for the send, and the clear afterwards empties the
		// shared buffer so the next call starts from position zero.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

}
