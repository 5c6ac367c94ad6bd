/*
 * Server-side sender for the model that keeps the model, the protocol service and the shared model
 * buffer, but it declares no request methods.
 */
package projects.tanks.multiplatform.panel.model.payment

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class CrystalsPaymentModelServer(private var model: IModel) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
