/*
 * Pairs the owning model with the shared Model.modelProtocolBuffer and a protocol service obtained
 * through ServiceDelegate; it declares no outgoing calls of its own.
 */
package projects.tanks.multiplatform.battlefield.models.effects.duration.time

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class DurationModelServer {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var model: IModel? = null
    private var protocolBuffer: ProtocolBuffer? = null

    constructor(model: IModel) {
        this.model = model
        // Stores the reference that is current at construction, so a later reassignment of
        // Model.modelProtocolBuffer does not update this field.
        this.protocolBuffer = Model.modelProtocolBuffer
    }
}
