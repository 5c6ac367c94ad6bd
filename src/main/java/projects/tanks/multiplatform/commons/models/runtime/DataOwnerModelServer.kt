/*
 * Keeps a reference to its model and the shared Model.modelProtocolBuffer, and it defines no
 * methods, so no calls go out through it.
 */
package projects.tanks.multiplatform.commons.models.runtime

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class DataOwnerModelServer(model: IModel) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
  private var model: IModel = model
  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer


}
