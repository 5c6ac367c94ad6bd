/*
 * Keeps the owning model and the shared model protocol buffer so it can send calls to the server,
 * but it declares no outgoing methods.
 */
package projects.tanks.multiplatform.partners.impl.facebook.login

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class FacebookInternalLoginModelServer(private var model: IModel) {
  
  private val protocol: IProtocol by ServiceDelegate()

  
  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
