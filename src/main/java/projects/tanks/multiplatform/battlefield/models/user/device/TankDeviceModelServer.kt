/*
 * Keeps the owning device model, the protocol service and the shared model protocol buffer, which
 * is taken once when the instance is built.
 */
package projects.tanks.multiplatform.battlefield.models.user.device

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class TankDeviceModelServer(private val model: IModel) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	private val protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
