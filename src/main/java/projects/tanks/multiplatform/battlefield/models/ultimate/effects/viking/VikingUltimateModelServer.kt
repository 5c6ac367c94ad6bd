/*
 * Stores the model that created it and the buffer taken from Model.modelProtocolBuffer at
 * construction; VikingUltimateModelBase builds one in initCodecs and passes itself in.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.viking

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class VikingUltimateModelServer {
	private var model: IModel
	private val protocol by ServiceDelegate(IProtocol::class)
	private var protocolBuffer: ProtocolBuffer

	constructor(model: IModel) {
		this.model = model
		protocolBuffer = Model.modelProtocolBuffer
	}
}
