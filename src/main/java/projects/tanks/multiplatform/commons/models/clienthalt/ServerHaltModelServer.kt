/*
 * Keeps a reference to its model, the injected protocol service and the buffer read from
 * Model.modelProtocolBuffer; it declares no methods of its own.
 */
package projects.tanks.multiplatform.commons.models.clienthalt

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ServerHaltModelServer(
    private val model: IModel
) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
