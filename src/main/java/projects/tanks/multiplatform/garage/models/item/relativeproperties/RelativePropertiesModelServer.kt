/*
 * Server-side companion of RelativePropertiesModelBase, created in its initCodecs; it keeps the
 * model and the shared Model.modelProtocolBuffer but declares no outgoing methods.
 */
package projects.tanks.multiplatform.garage.models.item.relativeproperties

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class RelativePropertiesModelServer(
		model: IModel
) {
	private val protocol: IProtocol by ServiceDelegate()
	private var model: IModel = model
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
