/*
 * Resolves the protocol service and the shared model buffer for the price range model, but defines
 * no requests to send.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.pricerange

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public class PriceRangeModelServer(
  private val model : IModel
) {
  private val protocol : IProtocol by ServiceDelegate()

  private val protocolBuffer : ProtocolBuffer =
      Model.modelProtocolBuffer
}
