/*
 * Holds the protocol and the shared model buffer for grouped items but defines no methods, so it
 * sends nothing to the server.
 */
package projects.tanks.multiplatform.garage.models.item.grouped

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class GroupedItemModelServer(private val model: IModel) {
  private val protocol: IProtocol by ServiceDelegate()

  private val protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
