/*
 * Sends client-to-server calls for the inventory item model. activate wraps the model buffer in a
 * space command addressed to the current object, then hands it to that object's space command
 * sender.
 */
package projects.tanks.multiplatform.battlefield.models.inventory.item

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public open class InventoryItemModelServer {
	private var model: IModel
	
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	
	public val _activateId: Long = 9080569286947699251L
	
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
	
	public constructor(model: IModel) {
		this.model = model
	}
	
	public fun activate() {
		val localProtocolBuffer: ProtocolBuffer = this.protocolBuffer
		val command: SpaceCommand = SpaceCommand(Model.currentObject.id, this._activateId, localProtocolBuffer)
		val space: ISpace = Model.currentObject.space
		// Flipping makes the written bytes readable for sending, and clearing afterwards resets
		// the buffer for the next command.
		localProtocolBuffer.flip()
		space.commandSender.sendCommand(command)
		localProtocolBuffer.clear()
	}
}
