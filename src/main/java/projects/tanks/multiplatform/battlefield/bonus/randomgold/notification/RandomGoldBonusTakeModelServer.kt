/*
 * Outgoing stub for the random gold bonus notification model: it keeps the model and the shared
 * model protocol buffer but defines no calls to send.
 */
package projects.tanks.multiplatform.battlefield.bonus.randomgold.notification

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class RandomGoldBonusTakeModelServer(private var model: IModel)  {
  private val protocol by ServiceDelegate(IProtocol::class, null)

  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
