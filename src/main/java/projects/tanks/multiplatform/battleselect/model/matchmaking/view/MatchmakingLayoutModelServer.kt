/*
 * Holds the protocol service and the shared model buffer for the layout model's outgoing side, and
 * declares no send methods.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.view

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class MatchmakingLayoutModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
