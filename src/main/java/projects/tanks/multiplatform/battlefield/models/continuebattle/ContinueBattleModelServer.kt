/*
 * Sends the continue-battle request for the current object. The command carries only the method
 * id, because nothing is encoded into the shared model protocol buffer, and it goes out through
 * the command sender of that object's space.
 */
package projects.tanks.multiplatform.battlefield.models.continuebattle

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class ContinueBattleModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null);
    val _continueBattleId: Long = 6050354202344389443L
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    fun continueBattle() {
        val command = SpaceCommand(Model.currentObject.id, _continueBattleId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // The shared buffer is flipped just before sending and cleared right after, so the next
        // call starts from an empty buffer.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
