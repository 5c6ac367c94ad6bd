/*
 * Holds a model, the protocol service resolved through a service delegate, and the shared protocol
 * buffer taken from Model; it declares no methods.
 */
package projects.tanks.multiplatform.battlefield.models.drone

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class DroneIndicatorModelServer(private var model: IModel) {
  private val protocol: IProtocol by ServiceDelegate<IProtocol>()
  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
