/*
 * Holds the model, the protocol service and the shared model protocol buffer for this model's
 * outgoing calls, but defines no send method.
 */
package projects.tanks.multiplatform.garage.models.user.present

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class PresentProfileModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
