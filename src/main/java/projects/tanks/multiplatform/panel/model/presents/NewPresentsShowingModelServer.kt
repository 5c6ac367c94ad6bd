/*
 * Sends a single showPresents command, with no arguments, for the model's current object through
 * that object's space.
 */
package projects.tanks.multiplatform.panel.model.presents

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class NewPresentsShowingModelServer(private var model: IModel) {

    @Suppress("UNUSED_VARIABLE")
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    val _showPresentsId: Long = 3929446428733973255L

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    /**
     * Nothing is encoded, so the command carries an empty payload. flip readies the buffer for
     * reading before sending, and clear afterwards empties the Model.modelProtocolBuffer it shares
     * for the next outgoing call.
     */
    fun showPresents() {
        val objectId = Model.currentObject.id
        val command = SpaceCommand(objectId, _showPresentsId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

}
