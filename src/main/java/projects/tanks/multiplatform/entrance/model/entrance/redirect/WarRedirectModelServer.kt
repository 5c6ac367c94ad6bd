/*
 * Holds the model, the protocol service and the shared model buffer for outgoing calls, though it
 * declares no call to send.
 */
package projects.tanks.multiplatform.entrance.model.entrance.redirect

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class WarRedirectModelServer(
  private var model: IModel
) {

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
