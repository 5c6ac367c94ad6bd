/*
 * Stores its model and the protocol buffer shared on Model at construction time; no methods here
 * send anything through them.
 */
package projects.tanks.multiplatform.panel.model.shop.shopcategory

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public open class ShopCategoryModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var model: IModel = model
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
