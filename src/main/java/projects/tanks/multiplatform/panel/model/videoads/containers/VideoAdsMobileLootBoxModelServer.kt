/*
 * Sends the showed call, which takes no arguments, to the server for the current object through
 * the shared model buffer.
 */
package projects.tanks.multiplatform.panel.model.videoads.containers

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

 class VideoAdsMobileLootBoxModelServer(private var model:IModel) {
	private val protocol:IProtocol by ServiceDelegate(IProtocol::class)
	private var protocolBuffer:ProtocolBuffer = Model.modelProtocolBuffer
	val _showedId:Long = 7748209094633432026L
	fun showed() {
		val command = SpaceCommand(Model.currentObject.id, _showedId, protocolBuffer)
		val space = Model.currentObject.space
		// Nothing is encoded, so the flipped buffer carries no payload, and clearing it afterward
		// leaves it ready for the next call.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

}
