/*
 * Sends requestTiersInfo, a command with no arguments, for Model.currentObject through its space's
 * command sender, using the buffer shared by all models.
 */
package projects.tanks.multiplatform.panel.model.challenge.rewarding

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ChallengesRewardingModelServer(private var model: IModel) {

	private val protocol: IProtocol by ServiceDelegate()

	fun requestTiersInfo() {
		val command = SpaceCommand(Model.currentObject.id, _requestTiersInfoId, protocolBuffer)
		val space = Model.currentObject.space
		// The command holds the shared buffer itself, so the buffer is flipped before sending and
		// cleared afterwards, leaving it empty for the next command.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

	val _requestTiersInfoId: Long = 5882968633998712602L

	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
