package projects.tanks.multiplatform.panel.model.shop.specialkit.view

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public open class PayPalKitViewModelServer {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private var model: IModel

    private var protocolBuffer: ProtocolBuffer

    /**
     * Stores the owning model and the buffer from Model.modelProtocolBuffer taken when this
     * is constructed.
     */
    public constructor(model: IModel) {
        this.model = model
        this.protocolBuffer = Model.modelProtocolBuffer
    }
}
