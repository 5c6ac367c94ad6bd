/*
 * Keeps the model and the buffer taken from Model.modelProtocolBuffer for outgoing calls. It
 * declares no server methods, so nothing is sent through it.
 */
package projects.tanks.multiplatform.panel.model.mobilequest.profile

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class MobileQuestProfileModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var model: IModel
    private var protocolBuffer: ProtocolBuffer

    // Server
    init {
        this.model = model
        this.protocolBuffer = Model.modelProtocolBuffer
    }

}
