/*
 * Keeps the owning shop item model together with the buffer read from Model.modelProtocolBuffer at
 * construction, and declares no request methods.
 */
package projects.tanks.multiplatform.panel.model.shop.price

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class ShopItemModelServer(model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var model: IModel
    private var protocolBuffer: ProtocolBuffer

    init {
        this.model = model
        protocolBuffer = Model.modelProtocolBuffer
    }
}
