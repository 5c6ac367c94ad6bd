/*
 * Keeps a reference to its model and to whatever buffer Model.modelProtocolBuffer held at
 * construction. It declares no outgoing calls, so nothing is sent through it.
 */
package projects.tanks.multiplatform.clans.clan.accepted

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public class ClanAcceptedModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    
    private val model: IModel = model
    
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
