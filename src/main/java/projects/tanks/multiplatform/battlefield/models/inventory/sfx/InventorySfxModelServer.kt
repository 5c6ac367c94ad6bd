/*
 * Holds the model and the model protocol buffer used to send inventory sfx calls to the server,
 * and it declares no outgoing methods.
 */
package projects.tanks.multiplatform.battlefield.models.inventory.sfx

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public open class InventorySfxModelServer {
	private var model: IModel
	
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	
	
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
	
	public constructor(model: IModel) {
		this.model = model
	}
	
}
