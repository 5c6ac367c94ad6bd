/*
 * Sends commands with no arguments for the invite window to the server. Each method builds a
 * SpaceCommand for the current object with its own method id. It then flips the shared model
 * buffer, hands the command to the current space's command sender, and clears the buffer for the
 * next writer.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.group.invitewindow

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.IProtocol

class GroupInviteWindowModelServer(private val model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    val _getFriendsId = 6624267853360047048L
    val _prepareToShowId = 7703595945685507318L

    /**
     * Shared static buffer taken from Model, so every sender that writes into it must leave it
     * cleared.
     */
    private val protocolBuffer = Model.modelProtocolBuffer

    public fun getFriends() {

        val sc = SpaceCommand(Model.currentObject.id, _getFriendsId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // The flip comes after the command is built but before it is sent; the clear afterwards
        // resets the shared buffer even though nothing was written.
        protocolBuffer.flip()
        space.commandSender.sendCommand(sc)
        protocolBuffer.clear()
    }
    public fun prepareToShow() {

        val sc = SpaceCommand(Model.currentObject.id, _prepareToShowId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(sc)
        protocolBuffer.clear()
    }
}
