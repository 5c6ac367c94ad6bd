/*
 * Keeps the model it serves, the shared Model.modelProtocolBuffer and a delegated IProtocol
 * service, and declares no methods beyond holding these references.
 */
package projects.tanks.multiplatform.panel.model.payment.loader

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class ShopItemLoaderForAndroidModelServer(model: IModel) {
  private val model: IModel = model

  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
}
