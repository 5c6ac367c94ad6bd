/*
 * Keeps the model it serves and the shared Model.modelProtocolBuffer, but declares no methods, so
 * callers can use it for nothing yet.
 */
package projects.tanks.multiplatform.garage.models.item.discount

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class DiscountCollectorModelServer(model: IModel) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val model: IModel = model

  private var protocolBuffer: ProtocolBuffer
  	= Model.modelProtocolBuffer
}
