/*
 * Server-side helper for the one-time-purchase shop item model; it keeps the model that created it
 * and the shared Model.modelProtocolBuffer, read once at construction.
 */
package projects.tanks.multiplatform.panel.model.shop.onetimepurchase

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ShopItemOneTimePurchaseModelServer(model: IModel) {
    private val protocol by ServiceDelegate(IProtocol::class)

    private var model: IModel

    private var protocolBuffer: ProtocolBuffer

    init {
        this.model = model
        this.protocolBuffer = Model.modelProtocolBuffer
    }
}
