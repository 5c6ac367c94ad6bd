/*
 * Sends the model's single outgoing call. selectProBattlePass puts the current object's id and its
 * own method id into a SpaceCommand over the shared model buffer, then hands the command to that
 * object's space for sending.
 */
package projects.tanks.multiplatform.battleselect.model.buyabonement

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class BuyProAbonementModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    val _selectProBattlePassId: Long = 2359493501051379828L
    private var model: IModel = model
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    fun selectProBattlePass() {
        // Model.currentObject must be the object this call is meant for at the moment the method
        // runs. No arguments are written into the buffer first.
        val command = SpaceCommand(Model.currentObject.id, _selectProBattlePassId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Clearing after the send leaves the shared buffer empty for the next command built on it.
        protocolBuffer.clear()
    }
}
