/*
 * Keeps its model, an IProtocol from ServiceDelegate, and the shared Model.modelProtocolBuffer,
 * but defines no methods that use them.
 */
package projects.tanks.multiplatform.panel.model.shop.discount

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ShopDiscountModelServer(private var model: IModel) {

    private val protocol: IProtocol by ServiceDelegate()

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
