/*
 * Stores the owning model, the injected protocol service and the shared Model.modelProtocolBuffer
 * when it is created. It declares no methods, so nothing can be sent through it.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.hornet

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class HornetUltimateModelServer (model: IModel) {
	private val protocol: IProtocol by ServiceDelegate()

	private var model: IModel = model

	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
