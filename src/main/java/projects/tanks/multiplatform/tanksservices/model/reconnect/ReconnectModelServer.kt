/*
 * Sends the wantToReconnect call for the current object through its space's command sender, with
 * no arguments.
 */
package projects.tanks.multiplatform.tanksservices.model.reconnect

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ReconnectModelServer(private val model:IModel) {

    private val protocol: IProtocol by ServiceDelegate()
    val _wantToReconnectId:Long = 3513435779451085592L
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    fun wantToReconnect() {
        // Targets whichever object Model.currentObject names at call time.
        val command:SpaceCommand = SpaceCommand(Model.currentObject.id, _wantToReconnectId, protocolBuffer)
        val space:ISpace = Model.currentObject.space   
        protocolBuffer.flip()
        val spaceCommandSender = space.commandSender
        spaceCommandSender.sendCommand(command)
        // Cleared after sending so the shared buffer starts empty for the next call.
        protocolBuffer.clear()
    }

}
