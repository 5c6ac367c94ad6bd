/*
 * Sends the getPossibleRewards request to the server. It builds a SpaceCommand from the current
 * object's id, this method's id and the shared model buffer. It then flips the buffer, sends the
 * command through the current object's space, and clears the buffer afterwards.
 */
package projects.tanks.multiplatform.garage.models.item.container.possiblerewards

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class PossibleRewardsModelServer(private val model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    val _getPossibleRewardsId = 762226337902412196
    /**
     * This buffer is Model.modelProtocolBuffer, which other code also uses, so every send must
     * leave it cleared.
     */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    /**
     * Takes no arguments, so nothing is written into the buffer before it is flipped.
     */
    fun getPossibleRewards(){
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _getPossibleRewardsId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
