/*
 * Sends the disable-pause request for the object currently active in Model, using the protocol
 * buffer that all models share.
 */
package projects.tanks.multiplatform.battlefield.models.user.pause

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class TankPauseModelServer(private var model : IModel) {

    private val protocol : IProtocol by ServiceDelegate()

    private var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer

    val _disablePauseId = 5333994690148230179L

    fun disablePause() {
        // The command carries the current object's id and the method id, and nothing is written to
        // the buffer because the call has no arguments.
        val command = SpaceCommand(Model.currentObject.id, _disablePauseId, protocolBuffer)
        // The buffer is flipped before sending and cleared afterwards, because the next command
        // reuses the same shared buffer.
        Model.currentObject.space.commandSender.sendCommand(command.apply { protocolBuffer.flip() })
        protocolBuffer.clear()
    }
}
