/*
 * Sends the argument-free suicide command for the current object through its space's command
 * sender, using the buffer taken from Model.modelProtocolBuffer.
 */
package projects.tanks.multiplatform.battlefield.models.user.suicide

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class SuicideModelServer(model: IModel) {

    private val protocol: IProtocol by ServiceDelegate()


    val _suicideCommandId: Long = 1804405396221295630

    private var model: IModel = model
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    fun suicideCommand() {
        val command = SpaceCommand(Model.currentObject.id, _suicideCommandId, protocolBuffer)

        val space = Model.currentObject.space
        // Nothing is written before flip, so the payload is empty, and clear after sending leaves
        // the buffer empty for the next command.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
