/*
 * Sends the notifier model's two argument-free requests, fetching and resetting the new referrals
 * count, to the server for the current object.
 */
package projects.tanks.multiplatform.panel.model.referrals.notification

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol

class NewReferralsNotifierModelServer(private var model: IModel) {

    private val protocol: IProtocol by ServiceDelegate()

    val _requestNewReferralsCountId = 3606689714478988714L
    val _resetNewReferralsCountId = 1795256207268973290L
    private var protocolBuffer = Model.modelProtocolBuffer

    fun requestNewReferralsCount() {
        // Model.currentObject must be set before calling, otherwise the non-null assertion throws
        // NullPointerException.
        val command = SpaceCommand(Model.currentObject!!.id, this._requestNewReferralsCountId, protocolBuffer)
        val space = Model.currentObject!!.space
        // No arguments are written between building the command and the flip, and clear runs after
        // sending so the next request starts from a cleared buffer.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun resetNewReferralsCount() {
        val command = SpaceCommand(Model.currentObject!!.id, this._resetNewReferralsCountId, protocolBuffer)
        val space = Model.currentObject!!.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

}
