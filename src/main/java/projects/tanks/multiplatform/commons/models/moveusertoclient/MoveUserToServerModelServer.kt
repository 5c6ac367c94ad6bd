/*
 * Holds the owning model and the shared Model.modelProtocolBuffer but defines no outgoing calls,
 * so nothing is sent through it.
 */
package projects.tanks.multiplatform.commons.models.moveusertoclient

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class MoveUserToServerModelServer(model: IModel) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
  private var model: IModel = model
  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer


}
