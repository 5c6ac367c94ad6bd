/*
 * Bundles a model with the protocol service and the shared Model.modelProtocolBuffer, which is
 * read once when the constructor runs.
 */
package projects.tanks.multiplatform.garage.models.item.kit

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class GarageKitModelServer(
	private var model: IModel
)
{
	private val protocol: IProtocol by ServiceDelegate()

	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
