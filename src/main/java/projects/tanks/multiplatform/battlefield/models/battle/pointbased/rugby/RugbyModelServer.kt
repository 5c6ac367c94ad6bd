/*
 * Holds the model it serves and the shared Model.modelProtocolBuffer, which the constructor
 * captures once; RugbyModelBase creates it in initCodecs.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class RugbyModelServer {

    // Protocol Service
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class)

    private var model: IModel?

    private var protocolBuffer: ProtocolBuffer?

    constructor(model: IModel) {
        this.model = model
        protocolBuffer = Model.modelProtocolBuffer
    }
}
