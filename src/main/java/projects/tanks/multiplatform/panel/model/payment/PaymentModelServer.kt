/*
 * Keeps a reference to its owning model and to the shared Model.modelProtocolBuffer;
 * PaymentModelBase creates one in initCodecs.
 */
package projects.tanks.multiplatform.panel.model.payment

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class PaymentModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var model: IModel
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    init {
        this.model = model
    }
}
