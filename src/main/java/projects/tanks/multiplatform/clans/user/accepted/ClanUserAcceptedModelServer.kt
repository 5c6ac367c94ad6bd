/*
 * Outgoing-call stub for the accepted model: it keeps the model, the protocol service and a
 * reference to Model.modelProtocolBuffer, but it defines no methods, so nothing is sent through
 * it.
 */
package projects.tanks.multiplatform.clans.user.accepted

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class ClanUserAcceptedModelServer(
        private var model: IModel
) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
