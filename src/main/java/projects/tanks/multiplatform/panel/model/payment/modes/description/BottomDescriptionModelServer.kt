/*
 * Keeps the model and the buffer from Model.modelProtocolBuffer but defines no outgoing calls, so
 * nothing is sent through it.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.description

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class BottomDescriptionModelServer(model: IModel) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	private var model: IModel
	private var protocolBuffer: ProtocolBuffer
	init {
		this.protocolBuffer = Model.modelProtocolBuffer
		this.model = model
	}

}
