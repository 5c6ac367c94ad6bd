/*
 * Sends the premiumEnded call from the model's current object back to the server. The command
 * shares the global Model.modelProtocolBuffer and writes no arguments into it.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.premium

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class PremiumNotifierModelServer(
    private val model: IModel
) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    val _premiumEndedId = 4685032941451085293

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    fun premiumEnded() {
        val command = SpaceCommand(
            objectId = Model.currentObject.id,
            methodId = _premiumEndedId,
            protocolBuffer = protocolBuffer
        )
        val space = Model.currentObject.space
        // The buffer is flipped so that anything already written becomes readable before sending.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // The buffer is cleared after sending so the next outgoing call starts empty.
        protocolBuffer.clear()
    }

}
