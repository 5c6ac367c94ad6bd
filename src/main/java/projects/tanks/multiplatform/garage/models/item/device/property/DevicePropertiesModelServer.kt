/*
 * Holds the protocol service and the buffer taken from Model, but defines no outgoing calls, so
 * nothing is ever written or sent through it.
 */
package projects.tanks.multiplatform.garage.models.item.device.property

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class DevicePropertiesModelServer(private var model: IModel) {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
