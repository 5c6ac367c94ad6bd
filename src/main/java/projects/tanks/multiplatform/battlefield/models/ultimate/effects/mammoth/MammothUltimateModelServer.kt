/*
 * Wraps a model together with the shared Model.modelProtocolBuffer, both captured once at
 * construction, so the base model reaches its server side through its protected server field.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.mammoth

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class MammothUltimateModelServer constructor(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private lateinit var model: IModel

    private lateinit var protocolBuffer: ProtocolBuffer

    init {
        this.model = model
        protocolBuffer = Model.modelProtocolBuffer
    }

}
