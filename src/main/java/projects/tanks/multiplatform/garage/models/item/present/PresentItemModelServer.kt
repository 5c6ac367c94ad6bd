/*
 * Keeps the model it serves and, at construction, takes the buffer from Model.modelProtocolBuffer,
 * so every server shares that one buffer object.
 */
package projects.tanks.multiplatform.garage.models.item.present

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class PresentItemModelServer(private var model: IModel) {
	private val protocol: IProtocol by ServiceDelegate()
	private var protocolBuffer: ProtocolBuffer

	init {
		protocolBuffer = Model.modelProtocolBuffer
	}
}
