/*
 * Server-side helper for the event one-time-purchase model, holding the owning model and the
 * Model.modelProtocolBuffer value current when it is built.
 */
package projects.tanks.multiplatform.panel.model.shop.onetimepurchase.event

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class EventOneTimePurchaseModelServer(model: IModel) {
    private val protocol by ServiceDelegate(IProtocol::class)

    private var model: IModel

    private var protocolBuffer: ProtocolBuffer

    init {
        this.model = model
        this.protocolBuffer = Model.modelProtocolBuffer
    }
}
