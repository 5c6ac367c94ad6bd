/*
 * Sends the showed call to the server for the current object. It uses the shared
 * Model.modelProtocolBuffer, and no arguments are encoded into it. The buffer is flipped before
 * sending and cleared afterwards.
 */
package projects.tanks.multiplatform.panel.model.videoads.videoadsbattleresult

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

@Suppress("unused")
open class VideoAdsBattleResultModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(api = IProtocol::class)

    val _showedId: Long = 2945546626172633748L

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    fun showed() {
        // The command carries the current object's id, _showedId and the shared buffer.
        val command = SpaceCommand(Model.currentObject.id, _showedId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Clearing the shared buffer after the send lets the next call start writing into it from
        // the beginning.
        protocolBuffer.clear()
    }
}
