/*
 * Holds the owning model, the protocol service and the shared model buffer, but declares no
 * outgoing calls, so this notify model sends nothing to the server.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.notify

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class MatchmakingNotifyModelServer(
    model: IModel
) {
    
    private val protocol: IProtocol by ServiceDelegate()

    private var model: IModel = model
    
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer


    
}
