/*
 * Outgoing server proxy for the quantity restriction model. It looks up the protocol service and
 * keeps the shared model buffer, but it defines no request methods.
 */
package projects.tanks.multiplatform.panel.model.shop.quantityrestriction

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class QuantityRestrictionModelServer(
  private var model: IModel
) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
