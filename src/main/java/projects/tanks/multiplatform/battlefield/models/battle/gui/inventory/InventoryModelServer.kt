package projects.tanks.multiplatform.battlefield.models.battle.gui.inventory

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

/**
 * Keeps the inventory model and the buffer that Model.modelProtocolBuffer returns when this object
 * is built.
 */
class InventoryModelServer(model: IModel){

	private val protocol: IProtocol by ServiceDelegate()

	private var model: IModel
    private var protocolBuffer: ProtocolBuffer
	init{
		this.model = model
		protocolBuffer = Model.modelProtocolBuffer
	}
}
