/*
 * Companion sender for the group notify model; it holds the protocol service and the shared Model
 * buffer but declares no commands to send.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol

class MatchmakingGroupNotifyModelServer(private val model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private val protocolBuffer = Model.modelProtocolBuffer
}
