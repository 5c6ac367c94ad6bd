/*
 * Ties a model to the protocol service and to the buffer that all models share through
 * Model.modelProtocolBuffer, from which outgoing calls are built.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.errors

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ErrorsDescriptionModelServer(
    private val model: IModel
) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
