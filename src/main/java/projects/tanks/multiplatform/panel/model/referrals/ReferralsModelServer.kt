/*
 * Sends the referrals model's argument-free updateReferralsData call to the server. It builds a
 * SpaceCommand for the current object's id, flips the buffer, sends the command through that
 * object's space and then clears the buffer.
 */
package projects.tanks.multiplatform.panel.model.referrals

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol

class ReferralsModelServer(private var model: IModel) {

    private val protocol: IProtocol by ServiceDelegate()

    val _updateReferralsDataId = 2231598023728710670L
    private var protocolBuffer = Model.modelProtocolBuffer

    fun updateReferralsData() {
        val command = SpaceCommand(Model.currentObject!!.id, this._updateReferralsDataId, protocolBuffer)
        val space = Model.currentObject!!.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

}
