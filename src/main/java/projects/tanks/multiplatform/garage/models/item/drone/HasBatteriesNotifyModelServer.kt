/*
 * Wraps the owning model and holds it together with the protocol service and the buffer taken from
 * Model.modelProtocolBuffer. It defines no outgoing methods.
 */
package projects.tanks.multiplatform.garage.models.item.drone

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class HasBatteriesNotifyModelServer(model: IModel) {

 private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
 private var model: IModel
 private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

 init {
this.model = model
}
}
