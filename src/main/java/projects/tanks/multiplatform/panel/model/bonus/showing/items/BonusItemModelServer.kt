/*
 * Holds the model it serves and captures Model's shared protocol buffer when the wrapper is
 * created.
 */
package projects.tanks.multiplatform.panel.model.bonus.showing.items

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class BonusItemModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var protocolBuffer: ProtocolBuffer? = null
    private var model: IModel = model

    init {
        // Taken once here, so a later reassignment of Model.modelProtocolBuffer is not seen by
        // this instance.
        protocolBuffer = Model.modelProtocolBuffer
    }
}
