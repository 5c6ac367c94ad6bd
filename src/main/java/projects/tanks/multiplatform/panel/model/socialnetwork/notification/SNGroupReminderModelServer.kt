/*
 * Sends the argument-free giveBonus call to the server for the model's current object, through the
 * command sender of that object's space.
 */
package projects.tanks.multiplatform.panel.model.socialnetwork.notification

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class SNGroupReminderModelServer(private val model: IModel) {

    fun giveBonus(
    ) {
            val command = SpaceCommand(Model.currentObject.id, _giveBonusId, protocolBuffer!!)
            val space = Model.currentObject.space
            val commandSender = space.commandSender
            // The command keeps a reference to the shared Model.modelProtocolBuffer. Flipping
            // readies what was written for sending, and clearing afterwards empties the buffer for
            // the next command.
            protocolBuffer!!.flip()
            commandSender.sendCommand(command)
            protocolBuffer!!.clear()
    }

    val _giveBonusId: Long = 8859188899425504009
    

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    
}
