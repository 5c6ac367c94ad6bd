/*
 * Keeps the model that created it and the shared Model.modelProtocolBuffer; BuyableModelBase
 * builds one in initCodecs.
 */
package projects.tanks.multiplatform.garage.models.item.buyable

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class BuyableModelServer(model: IModel) {
    private var model: IModel
    private val protocol: IProtocol by ServiceDelegate<IProtocol>()
    private var protocolBuffer: ProtocolBuffer? = null

    init {
        this.model = model
        // The buffer reference is read once here; a later reassignment of
        // Model.modelProtocolBuffer is not picked up.
        this.protocolBuffer = Model.modelProtocolBuffer
    }
}
