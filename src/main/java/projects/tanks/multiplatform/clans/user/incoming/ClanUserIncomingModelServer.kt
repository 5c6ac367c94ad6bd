/*
 * Outgoing-call helper for the incoming-user model. It keeps the owning model and the buffer from
 * Model.modelProtocolBuffer, but declares no calls to send.
 */
package projects.tanks.multiplatform.clans.user.incoming

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ClanUserIncomingModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
