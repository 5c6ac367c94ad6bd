/*
 * Sends the client's rules-acceptance call to the server as a command on the current object's
 * space, through the shared model protocol buffer.
 */
package projects.tanks.multiplatform.panel.model.rulesupdate.showing

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class RulesUpdateShowingModelServer(model:IModel) {
	private val protocol:IProtocol by ServiceDelegate(IProtocol::class, null)
	private var model:IModel = model
	private var protocolBuffer:ProtocolBuffer = Model.modelProtocolBuffer
	val _userAcceptedRulesId:Long = 4425856615134828932L
	fun userAcceptedRules() {
		var command:SpaceCommand = SpaceCommand(Model.currentObject.id, _userAcceptedRulesId, protocolBuffer)
		var space:ISpace = Model.currentObject.space
		// Flip readies the buffer for reading before the send, and clear then resets the shared
		// buffer for the next call. Model.currentObject must be set.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
		
	}
}
