/*
 * Holds the model it was created for and a protocol buffer for outgoing calls.
 */
package projects.tanks.multiplatform.panel.model.shopabonement

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

@Suppress("INAPPLICABLE_JVM_NAME")
class ActiveShopAbonementsModelServer(model: IModel) {

  private val protocol: IProtocol by ServiceDelegate<IProtocol>()
  private var model: IModel

  private var protocolBuffer: ProtocolBuffer

  init {
    this.model = model
    // Read once here, so a later reassignment of Model.modelProtocolBuffer does not reach this
    // instance.
    protocolBuffer = Model.modelProtocolBuffer
  }
}
