/*
 * Keeps a reference to the owning model, the protocol service and the buffer from
 * Model.modelProtocolBuffer, without defining any method that sends a call.
 */
package projects.tanks.multiplatform.partners.impl.kongregate

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class KongregateLoginModelServer(
  private var model: IModel
) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
