/*
 * Sends the latency model's pong command to the server, addressed to the current object and passed
 * to its space's command sender.
 */
package projects.tanks.multiplatform.battleservice.model.latency

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class LatencyModelServer(private val model: IModel) {
    private val protocol : IProtocol by ServiceDelegate()
    val _pongId : Long = 1427743525994120680L

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    /**
     * Model.currentObject must already be set, since its id and space are read here; the shared
     * buffer is flipped before sending and cleared afterwards, so it is reset for the next
     * command.
     */
    fun pong() {
        val command : SpaceCommand = SpaceCommand(Model.currentObject.id, _pongId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
