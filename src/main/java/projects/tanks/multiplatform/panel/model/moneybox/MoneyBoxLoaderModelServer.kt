/*
 * MoneyBoxLoaderModelBase creates this helper with itself as the model. The helper keeps that
 * model and the protocol buffer but defines no calls.
 */
package projects.tanks.multiplatform.panel.model.moneybox

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

// model server

class MoneyBoxLoaderModelServer(model: IModel) {

    // model
    private var model: IModel

    // temp ProtocolBuffer
    private var protocolBuffer: ProtocolBuffer?

    // protocol service
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)



    init {
        this.model = model
        // This value is read once at construction, so a later reassignment of
        // Model.modelProtocolBuffer is not picked up.
        protocolBuffer = Model.modelProtocolBuffer
    }
}
