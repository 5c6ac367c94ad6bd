/*
 * Keeps the model it was built for, an IProtocol looked up through ServiceDelegate, and the shared
 * Model.modelProtocolBuffer. It declares no methods that send anything.
 */
package projects.tanks.multiplatform.panel.model.shop.description

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ShopItemAdditionalDescriptionModelServer(private var model: IModel) {

    private val protocol: IProtocol by ServiceDelegate()

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
