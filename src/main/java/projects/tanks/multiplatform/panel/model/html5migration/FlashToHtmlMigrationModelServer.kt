/*
 * Sends an argument-free requestHtmlLink call to the server for the current object through its
 * space.
 */
package projects.tanks.multiplatform.panel.model.html5migration

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol

open class FlashToHtmlMigrationModelServer(model: IModel)
{

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	val _requestHtmlLinkId: Long = 1129381279043996655L
	private var model: IModel = model

	private var protocolBuffer = Model.modelProtocolBuffer

	fun requestHtmlLink()
	{
		val command = SpaceCommand(Model.currentObject.id, _requestHtmlLinkId, protocolBuffer)
		val space = Model.currentObject.space

		// Nothing is encoded first, so the flipped buffer carries no payload; clear afterwards
		// resets it for later calls.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

}
