/*
 * Keeps the owning model, the protocol service and Model.modelProtocolBuffer for this model's
 * calls to the server; it defines no calls of its own.
 */
package projects.tanks.multiplatform.battlefield.models.effects.activeafterdeath

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ActiveAfterDeathModelServer(
	private var model: IModel
) {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
