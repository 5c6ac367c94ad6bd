/*
 * Holds the outgoing side of the distribution model, which is the owning model, the protocol
 * service and the shared model buffer, but defines no send methods.
 */
package projects.tanks.multiplatform.garage.models.garage.distribution

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class DistributionByFractionModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
