/*
 * Holds the model, the protocol service and the shared model protocol buffer, which a server
 * helper would use to send commands; it declares no commands itself.
 */
package projects.tanks.multiplatform.garage.models.premium

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class PremiumInDepotModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
