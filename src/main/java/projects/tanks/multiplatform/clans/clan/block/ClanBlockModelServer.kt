/*
 * Keeps a reference to its model and to the buffer Model.modelProtocolBuffer held at construction.
 * It defines no outgoing calls for the block model.
 */
package projects.tanks.multiplatform.clans.clan.block

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public class ClanBlockModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    
    private val model: IModel = model
    
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
