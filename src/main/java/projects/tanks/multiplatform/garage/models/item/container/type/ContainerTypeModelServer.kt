/*
 * Keeps the model it was created for and the buffer shared through Model, but defines no outgoing
 * calls, unlike the weekly container's server helper.
 */
package projects.tanks.multiplatform.garage.models.item.container.type

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class ContainerTypeModelServer(model: IModel) {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	private val model: IModel
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

	init {
		this.model = model
	}
}
