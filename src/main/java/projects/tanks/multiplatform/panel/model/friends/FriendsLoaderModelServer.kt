/*
 * Sends the parameterless show command to the server for the current object through the shared
 * Model.modelProtocolBuffer.
 */
package projects.tanks.multiplatform.panel.model.friends

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class FriendsLoaderModelServer constructor(private val model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    val _showId: Long = 7229870808131465781L

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    fun show() {
        val command = SpaceCommand(Model.currentObject.id, _showId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // This method encodes nothing before flipping, so it adds no arguments. Clearing then
        // resets the shared buffer for the next sender.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

}
