/*
 * Sends an open request with no arguments for the current object, through the shared model buffer.
 */
package projects.tanks.multiplatform.garage.models.item.mobilelootbox.lootbox

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class MobileLootBoxModelServer (private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    val _openId: Long = 8639730549550121261L
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    fun open() {
        val command = SpaceCommand(Model.currentObject.id, _openId, protocolBuffer)
        val space = Model.currentObject.space
        // Flip runs before the send and clear runs after it, so the shared buffer is in its
        // reading state while the command goes out and is reset for the next command.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
