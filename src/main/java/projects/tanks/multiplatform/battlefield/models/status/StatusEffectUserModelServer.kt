/*
 * Keeps the model it was built for, the protocol service and the buffer that
 * Model.modelProtocolBuffer held at construction; it declares no methods.
 */
package projects.tanks.multiplatform.battlefield.models.status

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class StatusEffectUserModelServer(
  private var model: IModel
) {
  // providing services
  private val protocol by ServiceDelegate<IProtocol>()

  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
