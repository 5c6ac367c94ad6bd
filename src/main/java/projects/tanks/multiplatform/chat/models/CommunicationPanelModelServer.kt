/*
 * Holds the creating model and the protocol buffer read from Model.modelProtocolBuffer when the
 * object is built.
 */
package projects.tanks.multiplatform.chat.models

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class CommunicationPanelModelServer(model : IModel) {
    private val protocol: IProtocol by ServiceDelegate()

    private var model: IModel
    private var protocolBuffer: ProtocolBuffer

    init {
        this.model = model
        // Copied once, so later reassignment of the shared field is not seen here.
        this.protocolBuffer = Model.modelProtocolBuffer
    }
}
