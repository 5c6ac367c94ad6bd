/*
 * Sends four argument-free requests to the server for the current object: accept, reject, revoke
 * and send. Each method builds a SpaceCommand from the current object's id, its own fixed method
 * id and the shared model protocol buffer. It then flips the buffer, sends the command through the
 * space's command sender and clears the buffer. Nothing is encoded into the buffer here, so each
 * command is built on the buffer exactly as it is when called.
 */
package projects.tanks.multiplatform.clans.panel.foreignclan

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ForeignClanModelServer(private val model:IModel)
{
	private val protocol:IProtocol by ServiceDelegate(IProtocol::class, null)

	val _acceptRequestId:Long = 2565286586354635962L


	val _rejectRequestId:Long = 2434646898731381181L


	val _revokeRequestId:Long = 2424540552626916996L


	val _sendRequestId:Long = 8233100375334134522L

	private val protocolBuffer:ProtocolBuffer = Model.modelProtocolBuffer


	fun acceptRequest()
	{
		// The command wraps the shared buffer itself, so flipping it below changes what this
		// command carries.
		val command = SpaceCommand(Model.currentObject.id, _acceptRequestId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		// Clearing after the send leaves the shared buffer empty for the next command built on it.
		protocolBuffer.clear()
	}

	fun rejectRequest()
	{
		val command = SpaceCommand(Model.currentObject.id, _rejectRequestId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

	fun revokeRequest()
	{
		val command = SpaceCommand(Model.currentObject.id, _revokeRequestId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

	fun sendRequest()
	{
		val command = SpaceCommand(Model.currentObject.id, _sendRequestId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}


}
