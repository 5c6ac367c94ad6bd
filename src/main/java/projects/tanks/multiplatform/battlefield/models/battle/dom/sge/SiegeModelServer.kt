/*
 * Stores its owning model and the buffer shared through Model.modelProtocolBuffer. With no send
 * methods, nothing is ever written to that buffer from here.
 */
package projects.tanks.multiplatform.battlefield.models.battle.dom.sge

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class SiegeModelServer(
    model: IModel
) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private var model: IModel
        private set
    private var protocolBuffer: ProtocolBuffer
        private set

    init {
        this.model = model
        this.protocolBuffer = Model.modelProtocolBuffer
    }
}
