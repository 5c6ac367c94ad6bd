/*
 * Keeps the model and the static Model.modelProtocolBuffer for the clan-incoming model; it defines
 * no outgoing calls.
 */
package projects.tanks.multiplatform.clans.clan.incoming

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ClanIncomingModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val model: IModel

    private val protocolBuffer: ProtocolBuffer

    init {
        this.model = model
        this.protocolBuffer = Model.modelProtocolBuffer
    }
}
