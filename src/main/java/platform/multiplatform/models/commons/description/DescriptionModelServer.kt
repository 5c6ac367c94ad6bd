/*
 * Holds the owning model, an IProtocol service and the shared Model.modelProtocolBuffer captured
 * when constructed; it declares no methods of its own.
 */
package platform.multiplatform.models.commons.description

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class DescriptionModelServer(private var model: IModel) {
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class)
	private var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer
}
